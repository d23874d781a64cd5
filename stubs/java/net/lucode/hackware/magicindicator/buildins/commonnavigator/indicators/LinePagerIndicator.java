// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served here): a line under the selected title that follows the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private List<View> titleViews = new ArrayList<>();
    private List<Integer> colors;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(View title) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return title.getLeft() + (title.getWidth() - contentWidth(title)) / 2f;
            case MODE_EXACTLY:
                return title.getLeft() + (title.getWidth() - lineWidth) / 2f;
            default:
                return title.getLeft();
        }
    }

    private float right(View title) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return title.getLeft() + (title.getWidth() + contentWidth(title)) / 2f;
            case MODE_EXACTLY:
                return title.getLeft() + (title.getWidth() + lineWidth) / 2f;
            default:
                return title.getRight();
        }
    }

    private static float contentWidth(View title) {
        if (title instanceof TextView) {
            TextView textView = (TextView) title;
            return textView.getPaint().measureText(textView.getText().toString());
        }
        // In this stub, a title that is not a TextView, such as ClipPagerTitleView, is measured by
        // its padded box, while MagicIndicator takes the text edges from titles that report their
        // content bounds.
        return title.getWidth() - title.getPaddingLeft() - title.getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews == null || titleViews.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(position, 0), titleViews.size() - 1);
        int next = Math.min(current + 1, titleViews.size() - 1);
        View currentTitle = titleViews.get(current);
        View nextTitle = titleViews.get(next);
        // The left edge follows the start interpolator and the right edge the end one, so the
        // line stretches and shrinks as it moves.
        float left = left(currentTitle) + (left(nextTitle) - left(currentTitle)) * startInterpolator.getInterpolation(positionOffset);
        float right = right(currentTitle) + (right(nextTitle) - right(currentTitle)) * endInterpolator.getInterpolation(positionOffset);
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (colors != null && !colors.isEmpty()) {
            int from = colors.get(current % colors.size());
            int to = colors.get(next % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, from, to));
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
