/*
 * Base for page-turn animators. It stores the view and page geometry, the down, current and
 * previous touch points, the turn Direction, and a Scroller with a linear interpolator so scroll
 * positions advance at a constant rate. Subclasses implement touch handling, drawing and
 * scrolling. They call back through PageListener to learn whether a neighbouring page exists or to
 * report a cancelled turn.
 */
package com.tordetor.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 执行动画的设配器
 */
public abstract class PageDelegate {
    /**
     * horizontal is true for NONE, NEXT and PRE and false for UP and DOWN.
     */
    public static enum Direction {
        NONE(true),
        NEXT(true),
        PRE(true),
        UP(false),
        DOWN(false);

        public final boolean horizontal;

        private Direction(boolean horizontal) {
            this.horizontal = horizontal;
        }
    }

    protected View pageView;
    protected float downX, downY;
    // 触摸点的X，Y
    protected float touchX, touchY;
    //上一次触碰的点
    protected float lastX, lastY;

    protected boolean isRunning = false;

    protected int width, height;
    protected int marginX, marginY;
    protected int pageWidth, pageHeight;

    protected Direction direction = Direction.NONE;

    protected Scroller scroller;

    protected PageListener listener;

    /**
     * 初始化方法
     */
    public PageDelegate(int width, int height, int marginX, int marginY, View pageView, PageListener listener) {
        this.width = width;
        this.height = height;
        this.marginX = marginX;
        this.marginY = marginY;
        // The page is the view minus a margin on each side; width 1080 with marginX 20 gives
        // pageWidth 1040.
        this.pageWidth = this.width - 2 * this.marginX;
        this.pageHeight = this.height - 2 * this.marginY;
        this.pageView = pageView;
        this.listener = listener;
        scroller = new Scroller(this.pageView.getContext(), new LinearInterpolator());
    }

    /**
     * Only sets isRunning. When it is already set, the early return leaves just this method, so a
     * subclass that calls super still runs its own code afterwards.
     */
    public void startAnimation() {
        if (isRunning) {
            return;
        }
        isRunning = true;
    }

    /**
     * 设置起点
     */
    public void setStartPoint(float touchX, float touchY) {
        downX = touchX;
        downY = touchY;

        lastX = downX;
        lastY = downY;
    }


    /**
     * 设置方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 处理触摸事件
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * 绘制动画信息
     */
    public abstract void drawPage(Canvas canvas);

    /**
     * 滑动数据操作
     */
    public abstract void computeScroll();

    /**
     * 记录当前的位置
     */
    public void updateTouchPoint(float x, float y) {
        // Moves the current point into lastX/lastY before storing the new one, so after each call
        // last holds the prior position.
        lastX = touchX;
        lastY = touchY;

        touchX = x;
        touchY = y;
    }

    /**
     * 停止动画
     */
    public abstract void stopAnimation();

    /**
     * 交换数据
     */
    public abstract void swapBitmaps();

    /**
     * 获取交换的底部页面截图
     */
    public abstract Bitmap getNextBitmap();


    public  abstract  Bitmap getPageBitmap();
    /**
     * 是否正在执行动画
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Drops the view reference; nothing here sets it again.
     */
    public void detach(){
        pageView = null;
    }


    /**
     * hasNext and hasPrevious are asked before a turn starts; onCancel is called when a turn is
     * released as cancelled.
     */
    public interface PageListener {

        boolean hasNext();

        boolean hasPrevious();

        void onCancel();

    }

}
