/*
 * Titled list of TaskInfo rows drawn by TaskItemHolder. It listens on RxBus for
 * RecvMemberTaskSuccessEvent on the main thread, sets the matching task's taskStatus to 2 and
 * redraws. Views are bound in the constructor and unbound on detach. A null title on attach marks
 * a view that was detached and came back, which triggers a new binding and a new event
 * subscription.
 */
package com.tordetor.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordetor.R;
import com.tordetor.adapter2.TaskItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.TaskInfo;
import com.tordetor.bean.event.RecvMemberTaskSuccessEvent;
import com.tordetor.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class TaskView extends FrameLayout {


    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.model_name)
    TextView title;
    BaseRecyclerAdapter<TaskInfo> adapter;

    /**
     * Holds the RxBus subscription; clear() on detach disposes it but keeps the composite usable,
     * so onAttachedToWindow can add a new one.
     */
    CompositeDisposable disposables;

    private Unbinder unbinder;

    public TaskView(@NonNull Context context) {
        this(context, null);
    }

    public TaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.task_view, this);
        // inflate with this as parent returns this view, so the binding fills TaskView's own
        // fields.
        unbinder = ButterKnife.bind(rootView);

        setupViews();
    }

    private void setupViews() {
        // Nested scrolling is turned off, so this RecyclerView sends no nested-scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<TaskInfo>() {
            @Override
            protected ItemHolder createItemHolder(int type) {
                return new TaskItemHolder();
            }
        };
        recyclerView.setAdapter(adapter);

        // Subscribed from the constructor, cleared on detach and made again on re-attach.
        disposables = new CompositeDisposable();
        disposables.add(RxBus.getInstance().toObservable(RecvMemberTaskSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recvMemberTaskSuccessEvent -> updateTaskStatus(recvMemberTaskSuccessEvent))
        );
    }

    private void updateTaskStatus(RecvMemberTaskSuccessEvent recvMemberTaskSuccessEvent) {
        // Only the first task with a matching taskId is updated; the list is redrawn even when
        // none matches.
        for (int i = 0; i < adapter.getMutableItems().size(); i++) {
            TaskInfo taskInfo = adapter.getMutableItems().get(i);
            if (taskInfo.taskId == recvMemberTaskSuccessEvent.taskId) {
                taskInfo.taskStatus = 2;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached before is bound and subscribed again.
        if (title == null) {
            unbinder = ButterKnife.bind(this);
            disposables.add(RxBus.getInstance().toObservable(RecvMemberTaskSuccessEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(recvMemberTaskSuccessEvent -> updateTaskStatus(recvMemberTaskSuccessEvent)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each binding is unbound once; onAttachedToWindow binds again.
        unbinder.unbind();
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void setTaskInfos(List<TaskInfo> taskInfos) {
        // Items can be replaced even while detached, since unbind does not touch adapter.
        adapter.replaceItems(taskInfos);
    }

    /**
     * Callable only while bound; between detach and re-attach title is null and this throws
     * NullPointerException.
     */
    public void setTitle(@StringRes int title) {
        this.title.setText(title);
    }
}
