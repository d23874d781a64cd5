/*
 * Drives a vertical page-turn gesture for the reader's page view. onTouchEvent turns a drag or a
 * tap into a direction and asks the listener whether a page exists that way. It then either starts
 * the scroller-driven animation or shows a first-page or last-page toast. While the scroller runs,
 * computeScroll feeds its position back as the touch point and drawPage hands off to the
 * subclass's drawMove; when idle it calls drawStatic. Two page-sized bitmaps hold the current and
 * next page.
 */
package com.tordetor.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tordetor.R;
import com.tordetor.activity.ReadActivity;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.page.PageView;

/**
 * 描述：可以上下滑动的通用pageAnim
 */

public abstract class VerticalPageAnim extends PageDelegate {
    
    //是否需要复制Bitmap
    protected boolean needCopy = false;
    //上一个滑动到的点
    private int lastMoveX = 0;
    /**
     * A value of (0, 0) in lastMoveX and lastMoveY means no move past the slop has been handled
     * yet in this gesture; the first such move sees it and picks the direction.
     */
    private int lastMoveY = 0;

    /**
     * Becomes true once the finger has gone farther than the touch slop from the down point; a
     * gesture that never does is handled as a tap on ACTION_UP.
     */
    private boolean isMoved = false;

    protected Bitmap curBitmap;
    protected Bitmap nextBitmap;
    /**
     * True when turning to the next page and false for the previous one; set by the first real
     * move or, for a tap, by which half of the view was touched.
     */
    private boolean isNext = false;
    /**
     * Set when the listener reports no page in the dragged direction; ACTION_UP then shows a toast
     * instead of animating.
     */
    private boolean isNoPage = false;

    public VerticalPageAnim(int w, int h, View view, PageListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    public VerticalPageAnim(int w, int h, int marginTop, int marginLeft, View view,
            PageListener listener) {
        super(w, h, marginTop, marginLeft, view, listener);

        // RGB_565 stores two bytes per pixel and has no alpha channel; both bitmaps are sized
        // pageWidth by pageHeight.
        curBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);


        nextBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);

    }

    /**
     * Draws the resting page when neither a drag nor the scroller is running.
     */
    public abstract void drawStatic(Canvas canvas);

    /**
     * Draws the page mid-turn, while a drag or the scroller is running.
     */
    public abstract void drawMove(Canvas canvas);

    /**
     * Returns true on every path, so every event is consumed; the touch point is updated before
     * the action is examined, so even a rejected move updates it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        updateTouchPoint(x, y);
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Clears all per-gesture state so nothing from the previous drag carries over; the
            // down also cancels any animation still running.
            lastMoveX = 0;
            lastMoveY = 0;
            isMoved = false;
            isNoPage = false;
            isNext = false;
            isRunning = false;
            needCopy = false;
            setStartPoint(x, y);
            stopAnimation();
            return true;
        case MotionEvent.ACTION_MOVE:
            // Movement up to the system touch slop counts as jitter, not as a drag.
            final int slop = ViewConfiguration.get(pageView.getContext()).getScaledTouchSlop();
            if (!isMoved) {
                isMoved = Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;
            }
            if (isMoved) {
                if (lastMoveX == 0 && lastMoveY == 0) {
                    // The first move fixes the direction for the whole gesture. With downY 500, a
                    // move to y 540 means previous and y 460 means next; an unchanged y also means
                    // next.
                    if (y - downY > 0) {
                        //手指向下拖动，翻上一页
                        isNext = false;
                        boolean hasPre = listener.hasPrevious();
                        setDirection(Direction.PRE);
                        // Returning here skips the invalidate at the end, and isNoPage makes
                        // ACTION_UP show a toast; because lastMoveX and lastMoveY stay 0, each
                        // later move repeats this check.
                        if (!hasPre) {
                            isNoPage = true;
                            return true;
                        }
                    } else {
                        //手指向上拖动，翻下一页
                        isNext = true;
                        boolean hasNext = listener.hasNext();
                        setDirection(Direction.NEXT);
                        if (!hasNext) {
                            isNoPage = true;
                            return true;
                        }
                    }
                } else {
                    // After the first move, needCopy is true while the finger heads back against
                    // the chosen direction: moving down while turning to next, or up while turning
                    // to previous.
                    if (isNext) {
                        if (y - lastMoveY > 0) {
                            needCopy = true;
                        } else {
                            needCopy = false;
                        }
                    } else {
                        if (y - lastMoveY < 0) {
                            needCopy = true;
                        } else {
                            needCopy = false;
                        }
                    }
                }
                lastMoveX = x;
                lastMoveY = y;

                // Marks the drag as running so that drawPage uses drawMove on the invalidate
                // below.
                isRunning = true;
            } else {
                // Still within the slop, so the event is consumed without a redraw.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (!isMoved) {
                // A tap picks the direction by half: with height 1920, a tap at y 900 is above 960
                // and goes to the previous page, and a tap at y 1200 goes to the next page.
                if (y < height / 2) {
                    isNext = false;
                } else {
                    isNext = true;
                }
                if (isNext) {
                    boolean hasNext = listener.hasNext();
                    setDirection(Direction.NEXT);
                    int status = ((PageView) pageView).getPageLoader().getStatus();
                    // With no page that way, the toast is shown only when the loader status is not
                    // 3; with status 3 the tap falls through to the checks below.
                    if (!hasNext && status != 3) {
                        //已经是最后一页，给出提示
                        String s = pageView.getContext().getResources().getString(R.string.last_page);
                        ToastUtil.showToast(s);
                        return true;

                    }
                } else {
                    boolean hasPre = listener.hasPrevious();
                    setDirection(Direction.PRE);
                    int status = ((PageView) pageView).getPageLoader().getStatus();
                    if (!hasPre && status != 3) {
                        String s = pageView.getContext().getResources().getString(R.string.first_page);
                        ToastUtil.showToast(s);
                        return true;
                    }
                }
            }
            // A drag that ended moving back against its direction is reported to the listener as a
            // cancelled turn.
            if (needCopy) {
                listener.onCancel();
            }
            // With loader status 3 the gesture ends here. The context is cast to ReadActivity, so
            // the view must be hosted by one, and refreshReadRecord runs instead of the animation.
            if (((PageView) pageView).getPageLoader().getStatus() == 3) {
                Context context = pageView.getContext();
                ((ReadActivity)context).refreshReadRecord();
                return true;
            }
            // isNoPage is set only during a drag, so a tap that passed the checks above always
            // reaches startAnimation.
            if (!isNoPage) {
                startAnimation();
            } else {
                String s;
                if (isNext) {
                    s = pageView.getContext().getResources().getString(R.string.last_page);
                } else {
                    s = pageView.getContext().getResources().getString(R.string.first_page);
                }
                ToastUtil.showToast(s);
                return true;
            }
            break;
        default:
            return true;
        }
        // Reached after a drag move or after startAnimation; redraws with the updated touch point.
        pageView.invalidate();
        return true;
    }

    /**
     * Only the references are exchanged and no pixels are copied, so whatever was drawn into
     * nextBitmap becomes curBitmap.
     */
    @Override
    public void swapBitmaps() {
        Logger.info("VerticalPageAnim", "changePage");
        Bitmap temp = curBitmap;
        curBitmap = nextBitmap;
        nextBitmap = temp;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller has finished, so nothing happens
        // between animations.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            updateTouchPoint(x, y);
            // On the final frame the turn is marked finished and the PageView's enabled flag is
            // set back to true; on every earlier frame the flag is kept false.
            if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
                isRunning = false;
                ((PageView)pageView).enabled = true;
            }else {
                ((PageView)pageView).enabled = false;
            }
            pageView.postInvalidate();
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            // While needCopy is set, each idle draw replaces nextBitmap with a new mutable copy of
            // curBitmap, so both hold the same pixels.
            if (needCopy) {
                nextBitmap = curBitmap.copy(Bitmap.Config.RGB_565, true);
            }
            drawStatic(canvas);
        }
    }

    @Override
    public void stopAnimation() {
        // Acts only on an unfinished scroller: it jumps to the final position, moves the touch
        // point there and clears the running state, so the next draw is static.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            isRunning = false;
            updateTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            pageView.postInvalidate();
        }
    }

    /**
     * Returns the same bitmap as getPageBitmap; curBitmap is not handed out by either method.
     */
    @Override
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    @Override
    public Bitmap getPageBitmap() {
        return nextBitmap;
    }
}
