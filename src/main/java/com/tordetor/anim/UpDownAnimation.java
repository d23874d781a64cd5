/*
 * Vertical counterpart of the slide turn, built on VerticalPageAnim. drawMove stacks the current
 * and next bitmaps using touchY - downY as their shared offset, and startAnimation scrolls the
 * rest of that offset. needCopy decides both the scroll target and which bitmap drawStatic shows.
 */
package com.tordetor.anim;

import android.graphics.Canvas;
import android.view.View;

/**
 * Scrolling turn: the pages move up or down together.
 */
public class UpDownAnimation extends VerticalPageAnim {

    public UpDownAnimation(int w, int h, View view, PageListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // The offset of the pages is touchY - downY; a cancel scrolls it back to 0, a finished turn
        // to one page height.
        int offset = (int) (touchY - downY);
        int dy;
        if (needCopy) {
            // With needCopy set, the offset returns to 0 and drawStatic keeps curBitmap.
            dy = -offset;
        } else if (direction == Direction.NEXT) {
            dy = -pageHeight - offset;
        } else {
            dy = pageHeight - offset;
        }
        // Example: 300 px left on an 800 px page gives 150 ms.
        int duration = (400 * Math.abs(dy)) / pageHeight;
        scroller.startScroll(0, (int) touchY, 0, dy, duration);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(needCopy ? curBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = touchY - downY;
        if (direction == Direction.NEXT) {
            offset = Math.max(-pageHeight, Math.min(0, offset));
            canvas.drawBitmap(curBitmap, 0, offset, null);
            canvas.drawBitmap(nextBitmap, 0, offset + pageHeight, null);
        } else {
            offset = Math.max(0, Math.min(pageHeight, offset));
            canvas.drawBitmap(nextBitmap, 0, offset - pageHeight, null);
            canvas.drawBitmap(curBitmap, 0, offset, null);
        }
    }
}
