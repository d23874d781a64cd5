/*
 * Shows the member's level progress on an arc, up to three described levels in a grid, and daily
 * and newcomer task lists. A CompositePresenter holds GradePresenter and TaskPresenterImpl.
 * initData asks for grades, and showGrade stores the package, fills the grid, splits the tasks and
 * sets the arc. A TaskInfo posted on RxBus starts loadTaskAndMember; its reply, showTaskReward,
 * redraws the arc from the stored levels. Resumes after the first reload the tasks into showTasks.
 * Scrolling away from the top turns the toolbar and status bar solid.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.GradeHolder2;
import com.tordetor.base.BaseActivity3;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.Grade;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.event.RecvMemberTaskSuccessEvent;
import com.tordetor.bean.pack.GradePackage;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.presenter.CompositePresenter;
import com.tordetor.presenter.GradePresenter;
import com.tordetor.presenter.TaskPresenterImpl;
import com.tordetor.presenter.contract.GradeContract;
import com.tordetor.presenter.contract.TaskContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.DisplayUtils;
import com.tordetor.widget.ArcProgress;
import com.tordetor.widget.TaskView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends BaseActivity3 implements GradeContract.GradeView, TaskContract.TaskView2 {

    @BindView(R.id.show_grade)
    RecyclerView showGrades;
    @BindView(R.id.see_grade)
    TextView seeGrade;
    @BindView(R.id.task_day)
    TaskView taskDay;
    @BindView(R.id.task_new)
    TaskView taskNew;
    @BindView(R.id.arc_progress)
    ArcProgress arcProgress;
    @BindView(R.id.need)
    NestedScrollView need;
    @BindView(R.id.g_toolbar)
    View gToolbar;
    @BindView(R.id.back)
    View back;
    /**
     * Created in createPresenter and kept in fields so each can be called directly while also
     * being attached to the composite.
     */
    GradePresenter gradePresenter;

    TaskPresenterImpl taskPresenter;
    /**
     * True until the first onResume ends, so that resume skips loadTasks; the first task lists
     * come from the grade package in showGrade.
     */
    private boolean firstResume = true;
    private BaseRecyclerAdapter<Grade> gradeAdapter;
    /**
     * gradePackage is kept whole for the seeGrade intent. grades is its unfiltered level list,
     * which showTaskReward needs, so showGrade must run before any reward arrives.
     */
    private GradePackage gradePackage;
    private List<Grade> grades;

    /**
     * The reply comes back in showTaskReward with the task id.
     */
    private void claimTask(TaskInfo taskInfo) {
        taskPresenter.loadTaskAndMember(App.getTokenId(), taskInfo.taskId);
    }

    /**
     * Tasks with taskType 1 go to the daily list and any other type to the newcomer list, keeping
     * their order. Each TaskView gets its data in a one-shot layout listener that removes itself
     * on its first call, so the data is applied after the view's next layout pass.
     */
    private void showTaskLists(List<TaskInfo> taskInfos) {
        final List<TaskInfo> newTasks = new ArrayList<>();
        final List<TaskInfo> dayTasks = new ArrayList<>();
        for (int i = 0; i < taskInfos.size(); i++) {
            TaskInfo taskInfo = taskInfos.get(i);
            if (taskInfo.taskType == 1) {
                dayTasks.add(taskInfo);
            } else {
                newTasks.add(taskInfo);
            }
        }
        taskDay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                taskDay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                taskDay.setTitle(R.string.daily_activities);
                taskDay.setTaskInfos(dayTasks);

            }
        });
        taskNew.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                taskNew.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                taskNew.setTitle(R.string.newcomer_welfare);
                taskNew.setTaskInfos(newTasks);

            }
        });
    }

    /**
     * Only alpha is scaled; red, green and blue are kept. For example, alpha 255 with ratio 0.5f
     * gives (int) 127.5 = 127, and ratio 0.0f gives a fully transparent colour.
     */
    public int fadeColor(int color, float ratio) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * ratio);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void showTaskReward(int taskId) {
        // Stays null if grades is empty or no lvId equals memberLv. Example with lvIds 1, 2, 3:
        // memberLv 2 matches index 1 and picks index 2 (lvId 3); memberLv 3 matches the last index
        // and stays there.
        Grade currentGrade = null;
        for (int i = 0; i < grades.size(); i++) {
            Grade grade = grades.get(i);
            // A member with level 0 always gets the first level, whatever the lvIds are.
            if (App.getCurrentUser().memberLv == 0) {
                currentGrade = grades.get(0);
            } else {
                // the level after the member's current one, or the last level at the top
                if (App.getCurrentUser().memberLv == grade.lvId) {
                    currentGrade = grades.get(i >= grades.size() - 1 ? i : i + 1);
                }
            }
        }
        // Level and experience are read from App's current user at this moment; the event carrying
        // the task id is posted only after the arc is redrawn.
        arcProgress.setGradeProgress(currentGrade, App.getCurrentUser().memberLv, App.getCurrentUser().memberExp);
        RxBus.getInstance().post(new RecvMemberTaskSuccessEvent(taskId));
    }

    @Override
    public void showGrade(GradePackage gradePackage) {
        // The field keeps every level. The local list below hides it and collects only levels
        // whose lvDesc is non-empty.
        this.gradePackage = gradePackage;
        this.grades = gradePackage.grades;
        List<Grade> grades = new ArrayList<>();
        Grade current = null;
        for (int i = 0; i < gradePackage.grades.size(); i++) {
            Grade grade = gradePackage.grades.get(i);
            if (!TextUtils.isEmpty(grade.lvDesc)) {
                grades.add(grade);
            }
            // Same next-level choice as showTaskReward, but over the unfiltered list, so a level
            // without a description can still be the arc's target.
            if (App.getCurrentUser().memberLv == 0) {
                current = gradePackage.grades.get(0);
            } else {
                if (App.getCurrentUser().memberLv == grade.lvId) {
                    current = gradePackage.grades.get(i >= gradePackage.grades.size() - 1 ? i : i + 1);
                }
            }
        }
        // The three-column grid shows at most the first three described levels. The whole package
        // goes to ShowAllGradeActivity through seeGrade.
        gradeAdapter.replaceItems(grades.subList(0, Math.min(3, grades.size())));
        // The first task lists come with the grade package; later reloads arrive through
        // showTasks.
        showTaskLists(gradePackage.taskInfos);
        arcProgress.setGradeProgress(current, App.getCurrentUser().memberLv, App.getCurrentUser().memberExp);
    }

    @Override
    public void showTasks(List<TaskInfo> taskInfos) {
        showTaskLists(taskInfos);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_grade;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The reply fills the page through showGrade.
        gradePresenter.loadGrades(App.getTokenId());
    }

    @Override
    protected void initView() {
        // The standard toolbar is hidden and gToolbar stands in for it. gToolbar is moved down by
        // the status bar height, and the cast below requires its layout params to be
        // FrameLayout.LayoutParams.
        hideToolbar();
        hideToolbarLine();
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gToolbar.getLayoutParams();
        params.topMargin = com.jaeger.library.StatusBarUtil.getStatusBarHeight(this);
        gToolbar.setLayoutParams(params);
        need.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {


            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldx, int oldy) {
                // Only a scroll offset of exactly 0 gives the transparent colour, through
                // fadeColor with ratio 0; any other offset uses the opaque colour. Both are
                // reapplied on every scroll event.
                if (y == 0) {
                    gToolbar.setBackgroundColor(fadeColor(getResources().getColor(R.color.color448BFF), 0.0f));
                    com.jaeger.library.StatusBarUtil.setColor(GradeActivity.this, fadeColor(getResources().getColor(R.color.color448BFF), 0.0f));
                } else {
                    gToolbar.setBackgroundColor(getResources().getColor(R.color.color448BFF));
                    com.jaeger.library.StatusBarUtil.setColor(GradeActivity.this, getResources().getColor(R.color.color448BFF));
                }
            }
        });

        // Any TaskInfo posted on RxBus is handled on the main thread by claiming that task; the
        // subscription is registered through addDisposable.
        addDisposable(RxBus.getInstance().toObservable(TaskInfo.class).observeOn(AndroidSchedulers.mainThread()).subscribe(taskInfo -> {
            claimTask(taskInfo);
        }));
        seeGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GradeActivity.this, ShowAllGradeActivity.class);
                // gradePackage is set only once showGrade has run; a tap before that puts null in
                // the extra.
                intent.putExtra("extra_grade", gradePackage);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each grid cell gets 7 dp on its left and right, in a three-column grid.
        Rect rect = new Rect(DisplayUtils.dpToPx(7), 0, DisplayUtils.dpToPx(7), 0);
        showGrades.addItemDecoration(new RectOffsetDecoration(rect));
        showGrades.setLayoutManager(new GridLayoutManager(this, 3));
        showGrades.setAdapter(gradeAdapter = new BaseRecyclerAdapter<Grade>() {
            @Override
            protected ItemHolder<Grade> createItemHolder(int viewType) {
                return new GradeHolder2();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * The returned composite holds both presenters; the fields let initData, claimTask and
     * onResume reach each one directly.
     */
    protected CompositePresenter createPresenter() {
        CompositePresenter compositePresenter = new CompositePresenter(this);
        gradePresenter = new GradePresenter();
        taskPresenter = new TaskPresenterImpl();
        compositePresenter.attachPresenters(gradePresenter, taskPresenter);
        return compositePresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh the task lists, with the result going to showTasks.
        if (!firstResume) {
            taskPresenter.loadTasks(App.getTokenId());
        }
        firstResume = false;
    }
}
