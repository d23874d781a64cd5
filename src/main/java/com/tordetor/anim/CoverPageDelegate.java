/*
 * Draws a cover-style page turn: the turning page slides sideways over a still page beneath, with
 * a 30-pixel shadow at its moving edge. TouchPageDelegate sets direction and isCancel from the
 * gesture. startAnimation turns them into a Scroller run that starts at the current touch X. Each
 * frame, drawTurningPage reads touchX to crop and place the sliding page.
 */
package com.tordetor.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CoverPageDelegate extends TouchPageDelegate {



    /**
     * Both rects are reused across frames; only their left and right edges change while turning.
     */
    private Rect mSrcRect;
    private Rect mDestRect;
    private GradientDrawable mBackShadowDrawableRL;

    public CoverPageDelegate(int width, int height, View pageView, PageListener listener) {
        super(width, height, pageView, listener);
        mSrcRect = new Rect(0, 0, pageWidth, pageHeight);
        mDestRect = new Rect(0, 0, pageWidth, pageHeight);
        // A linear gradient from semi-transparent black to fully transparent, left to right.
        mBackShadowDrawableRL = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000,0x00000000});
        mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        int dx;
        // For NEXT, the visible width of the current page is pageWidth - downX + touchX. Finishing
        // scrolls that width to 0, and cancelling scrolls it back to pageWidth. With pageWidth
        // 1080, downX 900 and touchX 500, the width is 680 and dx is -680.
        switch (direction) {
            case NEXT:
                if (isCancel) {
                    int startX = (int) (pageWidth - downX + touchX);
                    if (startX > pageWidth) {
                        startX = pageWidth;
                    }
                    dx = pageWidth - startX;
                } else {
                    float disX = touchX + (pageWidth - downX);
                    dx = (int) -disX;
                }
                break;
            default:
                if (isCancel) {
                    dx = -(int) touchX;
                } else {
                    dx = (int) (pageWidth - touchX);
                }
        }
        // A full page width takes 400 ms, and shorter distances take proportionally less, using
        // integer division. A dx of -680 over 1080 gives 251 ms.
        int duration = (400 * Math.abs(dx)) / pageWidth;
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
    }


    /**
     * 绘制阴影
     */
    public void drawShadow(int x, Canvas canvas) {
        // The shadow spans x to x+30 and the full view height.
        mBackShadowDrawableRL.setBounds(x, 0, x + 30, height);
        mBackShadowDrawableRL.draw(canvas);
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        // A cancelled turn shows the current page and copies it into nextBitmap; otherwise the
        // page that was turned to is shown.
        if (isCancel) {
            nextBitmap = currentBitmap.copy(Bitmap.Config.RGB_565, true);
        }
        Bitmap bitmap = isCancel ? currentBitmap : nextBitmap;
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public void drawTurningPage(Canvas canvas) {
        int x;
        switch (direction) {
            case NEXT:
                // x is clamped so the current page never appears wider than the page.
                x = (int) (pageWidth - downX + touchX);
                if (x > pageWidth) {
                    x = pageWidth;
                }
                // Takes the right-hand x pixels of the current page and draws them at the left
                // edge, over the next page drawn in full beneath.
                mSrcRect.left = pageWidth - x;
                mDestRect.right = x;
                canvas.drawBitmap(nextBitmap, 0, 0, null);
                canvas.drawBitmap(currentBitmap, mSrcRect, mDestRect, null);
                break;
            default:
                // For PRE, nextBitmap is the page sliding in from the left; its right-hand touchX
                // pixels fill 0 to touchX.
                x = (int) touchX;
                mSrcRect.left = (int) (pageWidth - touchX);
                mDestRect.right = (int) touchX;
                //首先绘制底下一页.
                canvas.drawBitmap(currentBitmap, 0, 0, null);
                //再绘制手指拽着的这一页,进行动画截取
                canvas.drawBitmap(nextBitmap, mSrcRect, mDestRect, null);

        }
        //绘制阴影
        drawShadow(x, canvas);

    }
}
