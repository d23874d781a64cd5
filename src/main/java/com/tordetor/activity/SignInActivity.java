/*
 * Shows a sign-in grid of days plus daily and newcomer task lists, and handles the reminder switch
 * and make-up sign-ins. initData asks signPresenter for the sign package, and showSignPackage
 * takes its signValue bit mask, shows a coupon dialog when one was earned, marks the grid cells
 * from the bits and splits the package's tasks into the two task views. Tapping a missed cell asks
 * for confirmation and a bean balance above 10, then requests a make-up sign; showReSignResult
 * marks that cell signed. TaskInfo events posted on RxBus are forwarded to taskPresenter, and
 * every resume after the first reloads the tasks. signPresenter and taskPresenter are assigned in
 * createPresenters, and initData, the listeners and onResume all call through them.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.SignInHolder;
import com.tordetor.adapter2.SigninHolder;
import com.tordetor.base.BaseActivity3;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BasePresenter;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.MemberReSign;
import com.tordetor.bean.SigninBean;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.event.RecvMemberTaskSuccessEvent;
import com.tordetor.bean.event.SignSuccess;
import com.tordetor.bean.pack.SignPackage;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.presenter.CompositePresenter;
import com.tordetor.presenter.MemberSignPresenterImpl;
import com.tordetor.presenter.TaskPresenterImpl;
import com.tordetor.presenter.contract.MemberSignContract;
import com.tordetor.presenter.contract.TaskContract;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.DisplayUtils;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ResourceUtils;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.TaskView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity3 implements MemberSignContract.MemberSignView,
        TaskContract.TaskView2 {

    @BindView(R.id.back)
    View back;
    @BindView(R.id.sign_reminder)
    Switch signReminder;
    @BindView(R.id.task_new)
    TaskView taskNew;
    @BindView(R.id.task_day)
    TaskView taskDay;
    @BindView(R.id.show_sign)
    RecyclerView showSign;
    @BindView(R.id.g_toolbar)
    View gToolbar;
    @BindView(R.id.need)
    NestedScrollView need;
    /**
     * Grid adapter, filled by SigninBean.create() in initView; the statuses used here are 2 for
     * signed and 3 for missed, and only missed cells react to taps.
     */
    BaseRecyclerAdapter<SigninBean> signAdapter = null;
    /**
     * Also mirrors the switch, so the change listener can ignore a state it already holds.
     */
    private int reminderState;// 签到提醒 1:需要提醒好 0：不需要
    private int couponAmount;//奖励的券数量
    /**
     * Bit i set means grid index i (day i + 1) is signed; for example 5, binary 101, marks days 1
     * and 3.
     */
    private int signValue;//这个衡量签到的天数
    /**
     * 1-based day of the make-up sign in progress; showReSignResult turns it back into grid index
     * pendingDay - 1.
     */
    private int pendingDay;
    /**
     * signValue in binary with the lowest bit first, so character i matches grid index i; for
     * example 6 gives "110" reversed to "011".
     */
    private String binaryValue;
    /**
     * The first resume skips the task reload because the sign package from initData already
     * carries the tasks.
     */
    private boolean firstResume = true;
    MemberSignPresenterImpl signPresenter;
    TaskPresenterImpl taskPresenter;
    /**
     * Fixed push type and category sent with every reminder change through loadBookStatus.
     */
    private int pushType=2;
    private int category=0;

    // 签到确认提示
    private void confirmSign(final int status, final int day) {
        // Stored because the make-up result callback only receives a MemberReSign and must still
        // know which cell to update.
        pendingDay = day;
        new ConfirmDialog(this, getResources().getString(R.string.tips), getResources()
                .getString(R.string.num_paly), getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {

            @Override
            public void onChoice(boolean choice) {
                if (choice) {// 补签的豆数需大于10
                    // A balance of exactly 10 also leads to the recharge prompt.
                    if (App.getBeanNum() > 10) {
                        signPresenter.loadSignIn(App.getTokenId(), status);
                    } else {
                        showLowMoneyDialog();
                    }
                }
            }
        }).show();
    }
    /**
     * Runs on the main thread for each TaskInfo posted on RxBus, and loads the task and member
     * data for that task id with the current token.
     */
    private void receiveTask(TaskInfo event) {
        taskPresenter.loadTaskAndMember(App.getTokenId(), event.taskId);
    }
    /**
     * taskType 1 goes to the daily view, and every other type goes to the newcomer view.
     */
    private void showTaskLists(List<TaskInfo> taskInfos) {
        List<TaskInfo> newcomer = new ArrayList<>();
        final List<TaskInfo> daily = new ArrayList<>();

        for (int i = 0; i < taskInfos.size(); i++) {
            TaskInfo taskInfo = taskInfos.get(i);
            if (taskInfo.taskType == 1) {// 日任务
                daily.add(taskInfo);
            } else {
                newcomer.add(taskInfo);// 新手任务
            }
        }
        // Both lists are applied on the next layout pass rather than at once, each by a listener
        // that removes itself after running.
        taskDay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so each call to showTaskLists applies its list
                        // only once.
                        taskDay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        taskDay.setTitle(R.string.daily_activities);
                        taskDay.setTaskInfos(daily);
                    }
                });
        taskNew.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        taskNew.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        taskNew.setTitle(R.string.newcomer_welfare);
                        taskNew.setTaskInfos(newcomer);
                    }
                });
    }

    /**
     * Every earlier day whose bit is 0 is marked missed too, so a signed day implies the gaps
     * before it were skipped.
     */
    private void markSigned(int index) {
        // 已经签到
        signAdapter.getItem(index).status = 2;
        markMissed(index);
    }

    /**
     * Only zeros before index change; zeros after the highest signed day, and cells past
     * binaryValue's length, keep their status.
     */
    private void markMissed(int index) {
        // 标记签到日期之前所有的未签到日子都是漏签的
        int missed = binaryValue.indexOf("0");
        while (missed != -1) {
            if (missed >= 0 && missed < index) {
                signAdapter.getItem(missed).status = 3;
            }
            missed = binaryValue.indexOf("0", missed + 1);
        }
        // The whole grid is redrawn after each pass, once for every set bit.
        signAdapter.notifyDataSetChanged();
    }

    /**
     * Trace for signValue 13: binary "1101" is reversed to "1011", indexes 0, 2 and 3 become
     * signed (2), and index 1, a zero below 3, becomes missed (3).
     */
    private void markSignedDays() {
        // 这个衡量签到的天数
        String binaryString = Integer.toBinaryString(signValue);
        // toBinaryString puts the highest bit first, so the string is reversed to line bit i up
        // with grid index i.
        binaryValue = new StringBuffer(binaryString).reverse().toString();
        int signed = binaryValue.indexOf("1");
        while (signed != -1) {
            if (signed >= 0) {
                markSigned(signed);
            }
            signed = binaryValue.indexOf("1", signed + 1);
        }
    }

    /**
     * Only alpha is scaled and RGB is kept; alpha 255 with fade 0.5 gives 127, and fade 0 gives a
     * fully transparent color.
     */
    public int fadeColor(int colorValue, float fade) {
        int red = Color.red(colorValue);
        int green = Color.green(colorValue);
        int blue = Color.blue(colorValue);
        int alpha = (int) (Color.alpha(colorValue) * fade);
        return Color.argb(alpha, red, green, blue);
    }
    @Override
    public void showTaskReward(int taskId) {
        // Re-posts the claimed task id as a RecvMemberTaskSuccessEvent for RxBus subscribers.
        RxBus.getInstance().post(new RecvMemberTaskSuccessEvent(taskId));
    }
    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // The subscription is handed to addDisposable, and events are delivered on the main thread
        // before receiveTask runs.
        addDisposable(RxBus.getInstance().toObservable(TaskInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> receiveTask(event)));

    }

    // 签到提醒开关设置的结果
    @Override
    public void showBookStatus(BookStatus data) {
        // setStatus 不为 1 时，把开关恢复到切换前的状态
        if (data.setStatus != 1) {
            // The listener skips a state equal to reminderState, so the revert sends nothing.
            reminderState = reminderState == 1 ? 0 : 1;
            signReminder.setChecked(reminderState == 1);
        }
    }


    @Override
    public void showReSignResult(MemberReSign result) {
        ToastUtil.showToast(R.string.resign_success);
        // pendingDay was stored as position + 1, so subtracting 1 gives the tapped cell.
        signAdapter.getItem(pendingDay - 1).status = 2;
        signAdapter.notifyDataSetChanged();
    }
    // 查询已经签到的天数

    @Override
    public void showSignPackage(SignPackage data) {
        Logger.info(TAG, "memberSign:" + data.memberSign.toString());
        signValue = data.memberSign.signValue;
        couponAmount = data.memberSign.coupon;
        // Checking the switch runs its change listener, which stores the state in reminderState
        // and sends loadBookStatus when it differs from the stored value.
        signReminder.setChecked(data.memberSign.pushSet == 1);

        // A non-zero coupon amount triggers a SignSuccess broadcast and a dialog with the amount
        // and only an OK button.
        if (couponAmount != 0) {
            RxBus.getInstance().post(new SignSuccess());
            new ConfirmDialog(this, getResources().getString(R.string.tips), ResourceUtils
                    .formatIntArg(R.string.sign, couponAmount),
                    getResources().getString(R.string.ok), "", new ConfirmDialog.ConfirmListener() {

                @Override
                public void onChoice(boolean choice) {

                }
            }).show();
        }
        // The grid statuses are set from signValue before the package's task lists are shown.
        markSignedDays();
        showTaskLists(data.taskInfos);
    }

    @Override
    public void showTasks(List<TaskInfo> taskInfos) {
        showTaskLists(taskInfos);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sign_in;
    }

    private static final String TAG = SignInActivity.class.getSimpleName();

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The result arrives in showSignPackage.
        signPresenter.loadSignPackage(App.getTokenId());
    }

    @Override
    protected void initView() {
        // The app toolbar is hidden, and gToolbar is laid over the translucent status bar in its
        // place.
        hideToolbar();
        hideToolbarLine();
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gToolbar.getLayoutParams();
        // A top margin equal to the status bar height keeps the toolbar below the status bar
        // icons.
        params.topMargin = com.jaeger.library.StatusBarUtil.getStatusBarHeight(this);
        gToolbar.setLayoutParams(params);
        need.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the toolbar and status bar use fade 0, so they are fully
                // transparent; any other scroll position paints both solid.
                if (scrollY == 0) {
                    gToolbar.setBackgroundColor(fadeColor(getResources().getColor(R.color.color448BFF), 0));
                    com.jaeger.library.StatusBarUtil.setColor(SignInActivity.this, fadeColor(getResources().getColor(R.color.color448BFF), 0));
                } else {
                    gToolbar.setBackgroundColor(getResources().getColor(R.color.color448BFF));
                    com.jaeger.library.StatusBarUtil.setColor(SignInActivity.this, getResources().getColor(R.color.color448BFF));
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 展示签到
        Rect rect = new Rect(DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx
                (7), DisplayUtils.dpToPx(7));
        showSign.addItemDecoration(new RectOffsetDecoration(rect));
        // Three columns, with each day cell taking one span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        showSign.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item spans all 3 columns. signAdapter is assigned just below, so this
                // lookup relies on running only once layout starts.
                if (position == signAdapter.getItemCount() - 1) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        showSign.setAdapter(signAdapter = new BaseRecyclerAdapter<SigninBean>() {
            @Override
            public int getItemViewType(int position) {
                // The last item uses view type 1, which createItemHolder maps to SigninHolder;
                // every other item gets SignInHolder.
                if (position == getItemCount() - 1) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @Override
            protected void onItemClick(View view, int position) {
                SigninBean signinBean = getItem(position);
                if (signinBean.status == 3) {// 漏签-- 补签
                    // For example, position 4 sends status 16 (2^4) and day 5.
                    confirmSign((int) Math.pow(2, position), position + 1);
                }
            }

            @Override
            protected ItemHolder createItemHolder(int viewType) {
                if (viewType == 1) {
                    return new SigninHolder();
                } else {
                    return new SignInHolder();
                }
            }
        });
        // Fills the grid with cells before any data arrives; markSignedDays later sets their
        // statuses.
        signAdapter.replaceItems(SigninBean.create());
    }

    /**
     * Also assigns signPresenter and taskPresenter, which stay null until createPresenter
     * has run.
     */
    protected CompositePresenter createPresenters() {
        // Both presenters share one CompositePresenter with this activity as their view, and
        // createPresenter returns it.
        CompositePresenter presenters = new CompositePresenter(this);
        presenters.attachPresenters(signPresenter = new MemberSignPresenterImpl(), taskPresenter = new
                TaskPresenterImpl());
        return presenters;
    }

    // 充豆界面
    public void showLowMoneyDialog() {
        new ConfirmDialog(this, getResources().getString(R.string.tips), getResources()
                .getString(R.string.monney_low), getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {

            @Override
            public void onChoice(boolean choice) {
                if (choice) {
                    Intent intent = new Intent(SignInActivity.this, ReChargeSetActivity.class);
                    startActivity(intent);
                }
            }
        }).show();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A real toggle sends the new state, and showBookStatus reverts the switch when the
        // result's setStatus is not 1.
        signReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // showBookStatus's revert sets reminderState first, so it sends nothing here.
                if (reminderState == (isChecked ? 1 : 0)) {
                    return;
                }
                reminderState = isChecked ? 1 : 0;
                signPresenter.loadBookStatus(App.getTokenId(), pushType, category, reminderState);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPresenters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload the task lists with the current token.
        if (!firstResume) {
            taskPresenter.loadTasks(App.getTokenId());
        }
        firstResume = false;
    }
}
