/*
 * Turns touch gestures on the page view into page-turn state for subclasses that draw the actual
 * effect. onTouchEvent resets state on down, picks a direction on the first real move, and checks
 * with PageListener that a page exists. It flags isCancel when the finger reverses and, on
 * release, either shows a first or last page toast or starts the animation. computeScroll then
 * feeds Scroller positions back as the touch point until the scroll ends, and drawPage chooses the
 * turning or resting drawing from isRunning. Two page-sized RGB_565 bitmaps hold the current and
 * next page and are swapped by reference. pageView must be a PageView whose context is a
 * ReadActivity, since both are cast.
 */
package com.tordetor.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tordetor.R;
import com.tordetor.activity.ReadActivity;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.page.PageView;

public abstract class TouchPageDelegate extends PageDelegate {
    /**
     * True when the gesture's latest move went back toward where it began, so releasing returns to
     * the current page.
     */
    protected boolean isCancel = false;

    // 是否移动了
    private boolean isMoved = false;
    // 是否下一页
    private boolean isNext = false;
    // 是否没下一页或者上一页
    private boolean isNoMore = false;

    //当前页Bitmap
    protected Bitmap currentBitmap;
    //取消翻页时的背景
    protected Bitmap nextBitmap;

    /**
     * lastMoveX and lastMoveY both 0 mean no move has been recorded in this gesture yet.
     */
    private int lastMoveX = 0;

    private int lastMoveY = 0;

    public TouchPageDelegate(int width, int height, int marginX, int marginY, View pageView, PageListener listener) {
        super(width, height, marginX, marginY, pageView, listener);
        // Both buffers match the page size, not the full view, and use RGB_565: two bytes per
        // pixel with no alpha.
        currentBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);

    }

    public TouchPageDelegate(int width, int height, View pageView, PageListener listener) {
        this(width, height, 0, 0, pageView, listener);
    }

    /**
     * 绘制当前页
     */
    public abstract void drawCurrentPage(Canvas canvas);

    /**
     * 绘制正在翻页过程中的页
     */
    public abstract void drawTurningPage(Canvas canvas);

    @Override
    public void drawPage(Canvas canvas) {
        if (isRunning) {
            drawTurningPage(canvas);
        } else {
            // After a cancelled turn, nextBitmap is refreshed from the current page so the resting
            // view matches it.
            if (isCancel) {
                nextBitmap = currentBitmap.copy(Bitmap.Config.RGB_565, true);
            }
            drawCurrentPage(canvas);
        }
    }

    @Override
    public void computeScroll() {
        // Each step of the running scroll is written into touchX/touchY for the subclass to draw
        // from.
        if (scroller.computeScrollOffset()) {  //判断Scroller是否执行完毕
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            updateTouchPoint(x, y);
            // At the final position the turn ends and the page view is re-enabled; in between it
            // stays disabled.
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {  //判断是否滚动停止
                isRunning = false;
                ((PageView) pageView).enabled = true;
            } else {
                ((PageView) pageView).enabled = false;
            }
            // postInvalidate schedules a redraw and can be called off the UI thread.
            pageView.postInvalidate();  //刷新
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int touchX = (int) me.getX();
        int touchY = (int) me.getY();
        // Recording the point before the switch means every branch, including those that return
        // early, leaves the fields at this event's position.
        updateTouchPoint(touchX, touchY);
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 初始化参数
                lastMoveX = 0;
                lastMoveY = 0;

                isMoved = false;
                isNoMore = false;
                isNext = false;
                isRunning = false;
                isCancel = false;
                setStartPoint(touchX, touchY);
                //如果还没计算完,那么停止计算,拦截
                stopAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                //判断是否移动了
                final int slop = ViewConfiguration.get(pageView.getContext()).getScaledTouchSlop();
                if (!isMoved) {
                    isMoved = Math.abs(downX - touchX) > slop || Math.abs(downY - touchY) > slop;
                }
                //是否移动了
                if (isMoved) {
                    if (lastMoveX == 0 && lastMoveY == 0) {
                        //判断是上一页，还是下一页
                        if (touchX - downX > 0) {
                            isNext = false;
                            boolean hasPre = listener.hasPrevious();
                            setDirection(Direction.PRE);
                            if (!hasPre) {
                                //上个页面不存在
                                isNoMore = true;
                                // Returning before lastMoveX is stored means each later move repeats
                                // this check. isRunning stays false, so nothing is drawn as
                                // turning.
                                return true;
                            }
                        } else {
                            isNext = true;
                            //如果是并且下一章不存在,那么不允许滚动
                            boolean hasNext = listener.hasNext();
                            setDirection(Direction.NEXT);
                            if (!hasNext) {
                                //不存在下一页
                                isNoMore = true;
                                return true;
                            }
                        }
                    } else {
                        //判断是否取消
                        if (isNext) {
                            if (touchX - lastMoveX > 0) {
                                isCancel = true;
                            } else {
                                isCancel = false;
                            }
                        } else {
                            if (touchX - lastMoveX < 0) {
                                isCancel = true;
                            } else {
                                isCancel = false;
                            }
                        }
                    }
                    //把点赋值个全局变量点
                    lastMoveX = touchX;
                    lastMoveY = touchY;

                    // Setting isRunning here makes drawPage use drawTurningPage while the finger
                    // drags.
                    isRunning = true;
                    break;
                } else return true;
            case MotionEvent.ACTION_UP:

                // A tap with no counted move picks the direction by screen half. With width 1080,
                // x 539 goes to the previous page and x 540 to the next.
                if (!isMoved) {
                    //判断是否在中间
                    if (touchX < width / 2) {
                        isNext = false;
                    } else {
                        isNext = true;
                    }
                    if (isNext) {
                        //判断是否由下一页
                        boolean hasNext = listener.hasNext();
                        setDirection(Direction.NEXT);
                        int state = ((PageView)pageView).getPageLoader().getStatus();
                        // With no page in that direction and a loader status other than 3, the tap
                        // only shows the last-page or first-page toast.
                        if (!hasNext && state != 3) {
                            String toast = pageView.getContext().getResources().getString(R.string.last_page);
                            ToastUtil.showToast(toast);
                            return true;
                        }
                    } else {
                        boolean hasPrev = listener.hasPrevious();
                        setDirection(Direction.PRE);
                        int state = ((PageView)pageView).getPageLoader().getStatus();
                        if(!hasPrev && state != 3){
                            String toast = pageView.getContext().getResources().getString(R.string.first_page);
                            ToastUtil.showToast(toast);
                            return true;
                        }
                    }
                }
                // 取消翻页.
                if (isCancel) {
                    listener.onCancel();
                }
                // With status 3 the read record is refreshed and no animation starts. This cast
                // requires the page view's context to be a ReadActivity.
                if(((PageView)pageView).getPageLoader().getStatus() == 3){
                    ((ReadActivity) pageView.getContext()).refreshReadRecord();
                    return true;
                }
                // isNoMore comes from the move phase, when no page existed in the chosen
                // direction. The toast names the last or first page according to isNext.
                if(!isNoMore){
                    startAnimation();
                }else{
                    String toast = isNext ? pageView.getContext().getResources().
                            getString(R.string.last_page)
                            :pageView.getContext().getResources().getString(R.string.first_page);
                    ToastUtil.showToast(toast);
                    return true;
                }
                break;
            // Other actions, such as ACTION_CANCEL, are consumed with no change of state.
            default:
                return true;
        }
        pageView.invalidate();
        return true;
    }

    /**
     * 停止动画
     */
    @Override
    public void stopAnimation() {
        // Acts only while the scroller is still moving; a finished scroller leaves the state
        // untouched.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            isRunning = false;
            updateTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            pageView.postInvalidate();
        }
    }

    /**
     * 交换数据
     */
    @Override
    public void swapBitmaps() {
        // Swaps references only; no pixels are copied.
        Bitmap b = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = b;
    }

    @Override
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    /**
     * Returns the same buffer as getNextBitmap.
     */
    @Override
    public Bitmap getPageBitmap() {
        return nextBitmap;
    }

}
