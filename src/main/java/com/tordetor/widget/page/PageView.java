/*
 * Reading view that draws book pages and animates page turns. Its size, set in onSizeChanged,
 * marks it ready and is passed to the page loader; setPageMode then builds the animation delegate
 * for that size, which owns the bitmaps the loader draws into and calls back through animListener
 * to move the loader a page. Touches are split in onTouchEvent: taps are matched against the
 * loader's status-dependent regions and reported to the TouchListener, while drags go to the
 * delegate. The loader, delegate and listener must all be set before turning pages, and detaching
 * drops the loader and delegate.
 */
package com.tordetor.widget.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tordetor.anim.CoverPageDelegate;
import com.tordetor.anim.PageDelegate;
import com.tordetor.anim.SimulationAnimation;
import com.tordetor.anim.SlideAnimation;
import com.tordetor.anim.UpDownAnimation;

public class PageView extends View {

    //当前View宽/高
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int downX = 0;
    private int downY = 0;
    private boolean isMoved = false;
    private boolean sized;
    /**
     * Decided at each ACTION_DOWN from the listener; while false, the rest of that gesture is
     * swallowed.
     */
    private boolean touchAllowed = true;
    private int bgColor = 0xFFCEC29C;
    private PageMode pageMode = PageMode.SIMULATION;
    private TouchListener touchListener;

    /**
     * Creates the NetPageLoader once; if the size is already known it is forwarded here, since
     * onSizeChanged only reaches a loader that exists.
     */
    public PageLoader getPageLoader() {
        if (pageLoader != null) {
            return pageLoader;
        }
        pageLoader = new NetPageLoader(this);
        if (screenWidth != 0 || screenHeight != 0) {
            pageLoader.onSizeChanged(screenWidth, screenHeight);
        }
        return pageLoader;
    }

    //点击区域中心点的 矩形
    private RectF centerRect = null;

    //绘制元素
    private PageLoader pageLoader;
    private PageDelegate pageAnimation;


    /**
     * These callbacks move the loader, so asking whether a page exists also turns to it; onCancel
     * makes the loader resolve its current page again.
     */
    private PageDelegate.PageListener animListener = new PageDelegate.PageListener() {
        @Override
        public boolean hasPrevious() {
            return PageView.this.moveToPrevPage();
        }

        @Override
        public boolean hasNext() {
            return PageView.this.moveToNextPage();
        }

        @Override
        public void onCancel() {
            PageView.this.onAnimationFinish();
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public interface TouchListener {
        boolean isTouchAllowed();

        void onRegionTap();

        void onCenterTap();

        void onMenuTap();

        void onPrevPage();

        void onNextPage();

        void onPageRefresh();

        void onModeChanged(boolean flag);

        void onChapterClick(TxtChapter data);
    }


    //执行翻页动画
    private void turnPage(final PageDelegate.Direction dir) {
        // moveToNextPage/moveToPrevPage call touchListener without a null check, so turning is
        // skipped here.
        if (touchListener == null) return;
        // Stops a running animation first so the new turn starts from a settled page.
        abortAnimation();
        Boolean hasTarget;
        switch (dir) {
            case NEXT: {
                // A next-page turn starts from the bottom-right corner, a previous-page turn from
                // the bottom-left; when the loader has no page that way, no animation starts.
                pageAnimation.setStartPoint(screenWidth, screenHeight);
                pageAnimation.updateTouchPoint(screenWidth, screenHeight);
                hasTarget = moveToNextPage();
                pageAnimation.setDirection(dir);
                if (!hasTarget) return;
                break;
            }
            default: {
                pageAnimation.setStartPoint(0, screenHeight);
                pageAnimation.updateTouchPoint(0, screenHeight);
                pageAnimation.setDirection(dir);
                hasTarget = moveToPrevPage();
                if (!hasTarget) return;
                break;
            }
        }
        pageAnimation.startAnimation();
        // Requests a redraw, in which onDraw lets the delegate paint the running animation.
        postInvalidate();
    }


    private boolean moveToPrevPage() {
        // The listener hears of the turn before the loader moves; the result is whether the loader
        // found a previous page.
        touchListener.onPrevPage();
        return pageLoader.prevPage();
    }

    private boolean moveToNextPage() {
        touchListener.onNextPage();
        return pageLoader.nextPage();
    }

    /**
     * Runs when the delegate cancels a turn.
     */
    private void onAnimationFinish() {
        touchListener.onPageRefresh();
        pageLoader.resolveCurrentPage();
    }

    public void openChapter(TxtChapter data) {
        if (!sized) return;
        // Swaps the delegate's bitmaps before drawing, unlike refreshPageWithChapter, which draws
        // into the current page bitmap without swapping.
        pageAnimation.swapBitmaps();
        pageLoader.drawPageWithStatusAndBitmap(getNextBitmap(), false, data);
    }

    public void refreshPage(boolean isRefresh) {
        // Every drawing entry point returns until onSizeChanged has run.
        if (!sized) return;
        if (pageLoader != null) {
            pageLoader.drawPageWithBgAndBitmap(getNextBitmap(), isRefresh);
        }
    }

    public void refreshPageWithChapter(boolean isRefresh, TxtChapter data) {
        if (!sized) return;
        if (pageLoader != null) {
            pageLoader.drawPageWithStatusAndBitmap(getNextBitmap(), isRefresh, data);
        }
    }

    /**
     * 上一页
     */
    public boolean prevPage() {
        // Reports true even when turnPage started no animation.
        turnPage(PageDelegate.Direction.PRE);
        return true;
    }

    /**
     * 下一页
     */
    public boolean nextPage() {
        turnPage(PageDelegate.Direction.NEXT);
        return true;
    }

    public void abortAnimation() {
        pageAnimation.stopAnimation();
    }


    @Override
    public void computeScroll() {
        //进行滑动
        if (pageAnimation != null) {
            // Lets the delegate advance its scroller on each frame of the animation.
            pageAnimation.computeScroll();
        }
        super.computeScroll();
    }

    public boolean isAnimating() {
        return pageAnimation == null ? false : pageAnimation.isRunning();
    }

    public boolean isLayoutReady() {
        return sized;
    }

    public void redrawPage() {
        if (!sized) return;
        pageAnimation.swapBitmaps();
        pageLoader.drawPageWithBgAndBitmap(getNextBitmap(), false);
    }

    public Bitmap getBgBitmap() {
        // The names cross: getBgBitmap returns the delegate's next bitmap, while getNextBitmap
        // returns its page bitmap, the one every draw call hands to the loader.
        return (pageAnimation == null) ? null : pageAnimation.getNextBitmap();
    }

    public Bitmap getNextBitmap() {
        return (pageAnimation == null) ? null : pageAnimation.getPageBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the view needs a new getPageLoader and setPageMode before it can draw or turn
        // pages again.
        pageAnimation.stopAnimation();
        pageAnimation.detach();
        pageLoader = null;
        pageAnimation = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills with bgColor first, so without a delegate the view shows only that colour.
        canvas.drawColor(bgColor);
        if (pageAnimation != null) {
            pageAnimation.drawPage(canvas);
        }
    }

    @Override
    protected void onSizeChanged(
            final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An existing delegate keeps its old size, and so does centerRect once built; setPageMode
        // builds a delegate with the new size.
        screenWidth = w;
        screenHeight = h;
        sized = true;

        if (pageLoader != null) {
            pageLoader.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false when disabled leaves the gesture unconsumed, so parents can handle it.
        if (!enabled) return false;
        if (!touchAllowed && event.getAction() != MotionEvent.ACTION_DOWN) return true;

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置触摸点
                downX = x;
                downY = y;
                isMoved = false;
                touchAllowed = touchListener != null && touchListener.isTouchAllowed();
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否移动了
                final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once the finger leaves the slop square around the down point, the gesture counts
                // as a drag until it ends.
                if (!isMoved) {
                    isMoved = Math.abs(downX - event.getX()) > slop || Math.abs(downY - event.getY()) > slop;
                }

                // Until then moves are consumed without reaching the delegate, so small jitter
                // cannot start a turn.
                if (isMoved) break;
                return true;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    if (centerRect == null) {
                        // Built once from the size at the first tap: the middle three-fifths of
                        // the width and third of the height, e.g. 1080×1920 gives (216, 640, 864,
                        // 1280).
                        centerRect = new RectF(screenWidth / 5, screenHeight / 3, screenWidth * 4 / 5, screenHeight * 2 / 3);
                    }
                    //按页面状态判断点击区域
                    switch (pageLoader.pageStatus) {
                        // Each status first checks its own button region, then the centre; a tap
                        // hitting neither falls through to the delegate like the end of a drag.
                        case PageLoader.STATUS_CHAPTER_INFO:
                            if (pageLoader.region.contains(x, y)) {
                                if (touchListener != null) touchListener.onMenuTap();
                                return true;
                            } else if (centerRect.contains(x, y)) {
                                if (touchListener != null) touchListener.onCenterTap();
                                return true;
                            }
                            break;
                        case PageLoader.STATUS_CHAPTER_PAY:
                            Region payRegion = pageLoader.payRegion;
                            Region orderRegion = pageLoader.orderRegion;
                            // The pay screen refers to the current chapter, taken at the loader's
                            // chapter index.
                            TxtChapter chapter = pageLoader.chapters.get(pageLoader.chapterIndex);
                            if (payRegion.contains(x, y)) {
                                if (touchListener != null) touchListener.onChapterClick(chapter);
                                return true;
                            } else if (orderRegion.contains(x, y)) {
                                // Toggles automatic ordering, reports it, mirrors it into the
                                // loader's orderChecked flag and redraws the pay page with the new
                                // state.
                                isAutoMode = !isAutoMode;
                                if (touchListener != null) touchListener.onModeChanged(isAutoMode);
                                pageLoader.orderChecked = isAutoMode;
                                refreshPageWithChapter(false,chapter);
                                return true;
                            } else if (centerRect.contains(x, y)) {
                                if (touchListener != null) touchListener.onCenterTap();
                                return true;
                            }
                            break;
                        case PageLoader.STATUS_CHAPTER_RECHARGE:
                            if (pageLoader.rechargeRegion.contains(x, y)) {
                                if (touchListener != null) touchListener.onRegionTap();
                                return true;
                            } else if (centerRect.contains(x, y)) {
                                if (touchListener != null) touchListener.onCenterTap();
                                return true;
                            }
                            break;
                        default:
                            if (centerRect.contains(x, y)) {
                                if (touchListener != null) touchListener.onCenterTap();
                                return true;
                            }
                            break;
                    }
                }
                break;
            default:
                // Other actions, such as cancel, are consumed without reaching the delegate.
                return true;
        }

        // The delegate receives the down event, moves past the slop and every up not handled as a
        // tap.
        pageAnimation.onTouchEvent(event);
        return true;
    }


    public void setBgColor(int color) {
        this.bgColor = color;
    }

    void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
        // Without a size no delegate is built, yet the mode is stored; call again once the view
        // has been sized.
        if (screenWidth == 0 || screenHeight == 0) return;
        switch (this.pageMode) {
            case SIMULATION:
                pageAnimation = new SimulationAnimation(screenWidth, screenHeight, this, animListener);
                break;
            case COVER:
                pageAnimation = new CoverPageDelegate(screenWidth, screenHeight, this, animListener);
                break;
            case SLIDE:
                pageAnimation = new SlideAnimation(screenWidth, screenHeight, this, animListener);
                break;
            case UPDOWN:
                pageAnimation = new UpDownAnimation(screenWidth, screenHeight, this, animListener);
                break;
            default:
                pageAnimation = new SimulationAnimation(screenWidth, screenHeight, this, animListener);
                break;
        }
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * enabled gates all touch handling; isAutoMode starts true and is flipped by taps on the order
     * region.
     */
    public boolean enabled = true;
    public boolean isAutoMode = true;
}
