package com.tordetor.anim;

import android.graphics.Canvas;
import android.view.View;

/**
 * Slide turn: the current page and the target page move side by side.
 */
public class SlideAnimation extends TouchPageDelegate {

    public SlideAnimation(int width, int height, View pageView, PageListener listener) {
        super(width, height, pageView, listener);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // The offset of the pages is touchX - downX; a cancel scrolls it back to 0, a finished turn
        // to one page width.
        int offset = (int) (touchX - downX);
        int dx;
        if (isCancel) {
            dx = -offset;
        } else if (direction == Direction.NEXT) {
            dx = -pageWidth - offset;
        } else {
            dx = pageWidth - offset;
        }
        int duration = (400 * Math.abs(dx)) / pageWidth;
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        canvas.drawBitmap(isCancel ? currentBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    public void drawTurningPage(Canvas canvas) {
        float offset = touchX - downX;
        if (direction == Direction.NEXT) {
            offset = Math.max(-pageWidth, Math.min(0, offset));
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            canvas.drawBitmap(nextBitmap, offset + pageWidth, 0, null);
        } else {
            offset = Math.max(0, Math.min(pageWidth, offset));
            canvas.drawBitmap(nextBitmap, offset - pageWidth, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
        }
    }
}
