/*
 * Draws the page-curl turn for TouchPageDelegate. startAnimation gives the scroller the rest of
 * the drag, computed by SlideAnimation.remainingTurn. drawTurningPage rebuilds the fold from the
 * touch and down positions on every frame. clipPage splits the page rectangle along the fold line
 * into a flat part and a folded part, and the two Path fields and the Matrix are reused across
 * frames.
 */
package com.tordetor.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

/**
 * Page-curl turn: the turning page is folded along the line halfway between its free corner and
 * the point the corner has been pulled to. The folded part is drawn mirrored over the page beneath.
 */
public class SimulationAnimation extends TouchPageDelegate {
    private final Path flatPath = new Path();
    private final Path foldPath = new Path();
    private final Matrix mirror = new Matrix();

    public SimulationAnimation(int width, int height, View pageView, PageListener listener) {
        super(width, height, pageView, listener);
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // touchX - downX drives the fold: 0 leaves a NEXT page flat and a PRE page folded away, one
        // page width finishes either turn. touchY goes back to downY so the fold ends upright.
        int dx = SlideAnimation.remainingTurn(this);
        int dy = (int) (downY - touchY);
        // Duration scales with the distance left: 200 px left on a 400 px page gives 200 ms.
        int duration = (400 * Math.abs(dx)) / pageWidth;
        scroller.startScroll((int) touchX, (int) touchY, dx, dy, duration);
    }

    @Override
    public void drawCurrentPage(Canvas canvas) {
        // After a completed turn the target bitmap is shown; after a cancel the current one stays.
        canvas.drawBitmap(isCancel ? currentBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    public void drawTurningPage(Canvas canvas) {
        boolean next = direction == Direction.NEXT;
        // For NEXT the current page turns away over the next one; for PRE the previous page turns
        // back over the current one.
        Bitmap top = next ? currentBitmap : nextBitmap;
        Bitmap bottom = next ? nextBitmap : currentBitmap;
        float offset = touchX - downX;
        // The free corner (cx, cy) is pulled to (tx, ty).
        float cx = pageWidth;
        // The top or bottom right corner is used, whichever half of the page the drag started in.
        float cy = downY < pageHeight / 2 ? 0 : pageHeight;
        // Example for NEXT: dragging 100 px left gives offset -100 and tx = width - 200, since the
        // fold line lies halfway between the corner and its target.
        float tx = next ? pageWidth + 2 * Math.min(0, offset) : -pageWidth + 2 * Math.max(0, offset);
        float ty = cy + touchY - downY;
        // The corner stays within one page width of the bound corner (0, cy).
        float reach = (float) Math.hypot(tx, ty - cy);
        // Scaling keeps the direction from the bound corner and shortens the distance to exactly
        // one page width.
        if (reach > pageWidth) {
            tx = tx * pageWidth / reach;
            ty = cy + (ty - cy) * pageWidth / reach;
        }
        canvas.drawBitmap(bottom, 0, 0, null);
        float nx = cx - tx;
        float ny = cy - ty;
        float len = (float) Math.hypot(nx, ny);
        // When the corner is less than a pixel from its target there is no usable fold direction,
        // so the top page is drawn whole.
        if (len < 1) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        // n becomes the unit vector from the target to the corner, which is the normal of the fold
        // line.
        nx /= len;
        ny /= len;
        float mx = (cx + tx) / 2;
        float my = (cy + ty) / 2;
        // flatPath keeps the side facing away from the corner; foldPath keeps the side that
        // contains the corner.
        clipPage(flatPath, mx, my, -nx, -ny);
        clipPage(foldPath, mx, my, nx, ny);

        canvas.save();
        canvas.clipPath(flatPath);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();

        // Reflection across the fold line: p' = p - 2((p - m)·n)n.
        float d = 2 * (mx * nx + my * ny);
        // The rows give the linear part I - 2nnᵀ and the translation 2(m·n)n; concat applies them
        // to all later drawing until restore.
        mirror.setValues(new float[]{1 - 2 * nx * nx, -2 * nx * ny, d * nx,
                -2 * nx * ny, 1 - 2 * ny * ny, d * ny, 0, 0, 1});
        canvas.save();
        canvas.concat(mirror);
        // Clipping after concat transforms foldPath too, so the screen area kept is the mirrored
        // flap, where the folded-over part lands.
        canvas.clipPath(foldPath);
        canvas.drawBitmap(top, 0, 0, null);
        // The back of the page shows its text faintly.
        canvas.drawColor(0xB0FFFFFF);
        canvas.restore();
    }

    /**
     * The part of the page where (p - m)·a >= 0, as a closed path (empty when there is none).
     */
    private void clipPage(Path path, float mx, float my, float ax, float ay) {
        // The corners are listed clockwise in screen coordinates and walked edge by edge.
        float[] xs = {0, pageWidth, pageWidth, 0};
        float[] ys = {0, 0, pageHeight, pageHeight};
        path.reset();
        boolean empty = true;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float si = (xs[i] - mx) * ax + (ys[i] - my) * ay;
            float sj = (xs[j] - mx) * ax + (ys[j] - my) * ay;
            if (si >= 0) {
                if (empty) path.moveTo(xs[i], ys[i]);
                else path.lineTo(xs[i], ys[i]);
                empty = false;
            }
            // An edge whose ends lie on different sides crosses the line, and t is where the
            // signed distance reaches zero. For example, si 30 and sj -10 give t = 0.75.
            if ((si >= 0) != (sj >= 0)) {
                float t = si / (si - sj);
                float x = xs[i] + t * (xs[j] - xs[i]);
                float y = ys[i] + t * (ys[j] - ys[i]);
                if (empty) path.moveTo(x, y);
                else path.lineTo(x, y);
                empty = false;
            }
        }
        // Closing an empty path adds nothing, and clipping to it hides everything.
        path.close();
    }
}
