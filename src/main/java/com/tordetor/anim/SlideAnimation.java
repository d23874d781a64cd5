/*
 * Moves both bitmaps horizontally with the drag. drawTurningPage offsets them by touchX - downX,
 * clamped to one page width, and startAnimation scrolls the remaining distance. remainingTurn is
 * shared with SimulationAnimation.
 */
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
        int dx = remainingTurn(this);
        int duration = (400 * Math.abs(dx)) / pageWidth;
        // Only x is animated; y stays 0.
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
    }

    /**
     * The offset of the pages is touchX - downX; a cancel scrolls it back to 0, a finished turn to one
     * page width.
     */
    static int remainingTurn(TouchPageDelegate turn) {
        int offset = (int) (turn.touchX - turn.downX);
        if (turn.isCancel) {
            return -offset;
        }
        // Example: NEXT after a drag of -150 px on a 400 px page leaves -250 to scroll.
        return turn.direction == Direction.NEXT ? -turn.pageWidth - offset : turn.pageWidth - offset;
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        canvas.drawBitmap(isCancel ? currentBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    public void drawTurningPage(Canvas canvas) {
        float offset = touchX - downX;
        if (direction == Direction.NEXT) {
            // Clamping to [-width, 0] keeps the turn from going past a full page or backwards.
            offset = Math.max(-pageWidth, Math.min(0, offset));
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            canvas.drawBitmap(nextBitmap, offset + pageWidth, 0, null);
        } else {
            offset = Math.max(0, Math.min(pageWidth, offset));
            // The target page enters from the left, one page width behind the current page.
            canvas.drawBitmap(nextBitmap, offset - pageWidth, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
        }
    }
}
