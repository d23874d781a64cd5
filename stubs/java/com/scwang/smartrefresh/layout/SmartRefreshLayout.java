// Stand-in for SmartRefreshLayout's layout (com.scwang.smartrefresh, not served here): pull down to refresh, pull up or scroll to the end to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DesignUtil;
import com.scwang.smartrefresh.layout.util.ScrollBoundaryUtil;
import com.scwang.smartrefresh.layout.util.ViscousFluidInterpolator;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int extent;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean coordinatorRefresh = true;
    private boolean coordinatorLoadMore = true;
    private RefreshState state = RefreshState.None;
    private boolean dragging;
    private boolean dragDown;
    private float downY;
    private float dragStartY;
    private float offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = getContentView();
            // Reaching the end of a scrolled list loads the next page by itself.
            if (state == RefreshState.None && !dragging && target != null && canLoadMore()
                    && !noMoreData && ScrollBoundaryUtil.canScrollUp(target) && !ScrollBoundaryUtil.canScrollDown(target)) {
                startLoading();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        extent = (int) (60 * getResources().getDisplayMetrics().density);
        header = createIndicator(context);
        footer = createIndicator(context);
        addView(header);
        addView(footer);
    }

    private static TextView createIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View getContentView() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = getContentView();
        if (target != null) {
            DesignUtil.checkCoordinatorLayout(target, new RefreshKernel() {
                @Override
                public RefreshLayout getRefreshLayout() {
                    return SmartRefreshLayout.this;
                }
            }, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore) {
                    coordinatorRefresh = enableRefresh;
                    coordinatorLoadMore = enableLoadMore;
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View target = getContentView();
        int contentWidth = 0;
        int contentHeight = 0;
        if (target != null && target.getVisibility() != GONE) {
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            contentWidth = target.getMeasuredWidth();
            contentHeight = target.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(extent, MeasureSpec.EXACTLY);
        header.measure(indicatorWidth, indicatorHeight);
        footer.measure(indicatorWidth, indicatorHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View target = getContentView();
        if (target != null && target.getVisibility() != GONE) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    private boolean canRefresh() {
        return enableRefresh && coordinatorRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && coordinatorLoadMore && loadMoreListener != null;
    }

    private void checkDragStart(MotionEvent ev) {
        View target = getContentView();
        float dy = ev.getY() - downY;
        if (dragging || target == null || state != RefreshState.None || Math.abs(dy) <= touchSlop) {
            return;
        }
        PointF point = new PointF(ev.getX() - target.getLeft(), ev.getY() - target.getTop());
        if (dy > 0 && canRefresh() && ScrollBoundaryUtil.canRefresh(target, point)) {
            dragging = true;
            dragDown = true;
        } else if (dy < 0 && canLoadMore() && ScrollBoundaryUtil.canLoadMore(target, point, true)) {
            dragging = true;
            dragDown = false;
        }
        if (dragging) {
            dragStartY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    float value = (ev.getY() - dragStartY) / 2;
                    value = dragDown ? Math.min(Math.max(0, value), extent * 3) : Math.max(Math.min(0, value), -extent * 3);
                    moveTo(value);
                    updateDragState(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void updateDragState(float value) {
        if (dragDown) {
            setState(value >= extent ? RefreshState.ReleaseToRefresh
                    : RefreshState.PullDownToRefresh);
        } else {
            setState(value <= -extent && !noMoreData ? RefreshState.ReleaseToLoad
                    : RefreshState.PullUpToLoad);
        }
    }

    private void setState(RefreshState newState) {
        state = newState;
        switch (newState) {
            case PullDownToRefresh:
                header.setText("Pull down to refresh");
                break;
            case ReleaseToRefresh:
                header.setText("Release to refresh");
                break;
            case Refreshing:
                header.setText("Refreshing...");
                break;
            case PullUpToLoad:
                footer.setText(noMoreData ? "No more data" : "Pull up to load more");
                break;
            case ReleaseToLoad:
                footer.setText("Release to load more");
                break;
            case Loading:
                footer.setText("Loading...");
                break;
            default:
                break;
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateTo(extent);
            refreshListener.onRefresh(this);
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        animateTo(-extent);
        loadMoreListener.onLoadMore(this);
    }

    private void moveTo(float value) {
        offset = value;
        View target = getContentView();
        if (target != null) {
            target.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
    }

    private void animateTo(float value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, value);
        animator.setDuration(250);
        animator.setInterpolator(new ViscousFluidInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            header.setText(success ? "Refresh finished" : "Refresh failed");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            footer.setText(noMoreData ? "No more data" : success ? "Load finished" : "Load failed");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }
}
