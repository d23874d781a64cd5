/*
 * Draws a ring gauge: a faint full-length track, a white arc over the fraction progress of it, and
 * a centered text label. setGradeProgress derives progress and text from a target grade and the
 * member's level and experience, then requests a redraw. onDraw only reads those two fields,
 * fitting the arc into the largest centered square inside the padding.
 */
package com.tordetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tordetor.bean.Grade;
import com.tordetor.utils.DisplayUtils;

/**
 * 270° gauge of the member's experience toward the target grade's lvValue, with "exp/lvValue"
 * in the middle. A member already at the target grade (the top one) gets a full arc; a null
 * target leaves the arc empty.
 */
public class ArcProgress extends View {
    /**
     * Canvas angles start at 3 o'clock and grow clockwise. So 135° is lower left and the 270°
     * sweep ends at 45°, lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * The filled fraction of SWEEP_ANGLE, kept between 0 and 1 by setGradeProgress.
     */
    private float progress;
    private String text = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = DisplayUtils.dpToPx(6);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.spToPx(15));
    }

    public void setGradeProgress(Grade target, int memberLv, int memberExp) {
        if (target == null) {
            progress = 0;
            text = String.valueOf(memberExp);
        } else {
            // A member at the target's level gets a full arc whatever the experience. A lvValue of
            // 0 or less also gives a full arc, which keeps the division below from dividing by
            // zero.
            if (memberLv == target.lvId || target.lvValue <= 0) {
                progress = 1;
            } else {
                // For example, 300 experience toward a lvValue of 1200 gives 0.25, a sweep of
                // 67.5°; 1500 experience would be clamped to 1.
                progress = Math.max(0, Math.min(1, (float) memberExp / target.lvValue));
            }
            text = memberExp + "/" + target.lvValue;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the arc's path. Insetting by half its width keeps the outer
        // edge inside the square instead of clipped at the view bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // For a 200 by 120 view without padding, size is 120, left is 40 and top is 0, which
        // centers the square horizontally.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean shifts the baseline
        // until the glyphs sit centered on the arc's midpoint.
        canvas.drawText(text, arcRect.centerX(), arcRect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
