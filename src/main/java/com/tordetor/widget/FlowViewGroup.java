/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the right padding. onMeasure measures each visible child and sums row heights and the
 * widest row to size itself when its spec is not exact. onLayout repeats the same wrap test to
 * place the children, making each row as tall as its tallest child. GONE children take no space,
 * and every child must carry MarginLayoutParams.
 */
package com.tordetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowViewGroup extends ViewGroup {
    public FlowViewGroup(Context context) {
        this(context, null);
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams here, which the casts in onMeasure and
        // onLayout rely on; a child added with plain LayoutParams would throw ClassCastException
        // there.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取子View的个数
        int childCount = getChildCount();
        // 父容器的总宽度
        int totalWidth = getWidth();
        // 布局右边的极限位置(左边固定是左边的padding距离，右边的极限距离就是padding)
        int rightOut = totalWidth - getPaddingRight();
        // 布局起始位置（x 为每行的起点，y 为当前行的顶部）
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // 记录每一行 view的最大高
        int lineMax = 0;
        // 记录当前行已使用的宽度
        int usedWidth = x;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (View.GONE == view.getVisibility()) {
                continue;
            }
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            LayoutParams origParams = view.getLayoutParams();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) origParams;
            w += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            h += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            // 超过边界则换行
            if (usedWidth + w > rightOut) {
                // The new row starts below the tallest child of the finished row. Example: with
                // paddingLeft 10, width 200 and paddingRight 10, rightOut is 190. With children
                // 80, 80 and 50 wide, the first ends at 90 and the second at 170. The third would
                // end at 220, so it starts a new row at x 10, lineMax lower, and lineMax restarts
                // from its height.
                y = y + lineMax;
                usedWidth = x + w;
                int viewLeft = x + marginLayoutParams.leftMargin;
                int viewTop = y + marginLayoutParams.topMargin;
                int childRight = viewLeft + view.getMeasuredWidth();
                int childBottom = viewTop + view.getMeasuredHeight();
                view.layout(viewLeft, viewTop, childRight, childBottom);
                lineMax = h;
            } else {
                usedWidth = usedWidth + w;
                lineMax = Math.max(lineMax, h);
                // usedWidth now marks the right edge of this child's slot, so subtracting w gives
                // the slot's left edge.
                int viewLeft = usedWidth - w + marginLayoutParams.leftMargin;
                int viewTop = y + marginLayoutParams.topMargin;
                view.layout(viewLeft, viewTop, viewLeft + view.getMeasuredWidth(), viewTop + view.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        int linewidth = 0;
        int maxLinewidth = 0;
        int maxLineHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (View.GONE == view.getVisibility()) {
                continue;
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            LayoutParams params = view.getLayoutParams();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
            int childWidth = view.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int childHeight = view.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            int currentLineNewLineWidth = linewidth + childWidth;
            // Rows are compared against the width left after both paddings, which matches rightOut
            // minus paddingLeft in onLayout.
            if (currentLineNewLineWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // When the very first child already overflows, the row being closed has width and
                // height 0, so nothing extra is added.
                maxLinewidth = Math.max(maxLinewidth, linewidth);
                totalHeight = totalHeight + maxLineHeight;
                linewidth = childWidth;
                maxLineHeight = childHeight;
            } else {
                linewidth += childWidth;
                maxLineHeight = Math.max(maxLineHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        maxLinewidth=Math.max(maxLinewidth,linewidth);
        totalHeight=totalHeight+maxLineHeight;
        int realWidth=widthSize;
        int realHeight=heightSize;
        // Under AT_MOST or UNSPECIFIED the size is what the rows need plus padding; under EXACTLY
        // the given size is kept.
        if (widthMode!=MeasureSpec.EXACTLY){
            realWidth=maxLinewidth+getPaddingLeft()+getPaddingRight();
        }
        if (heightMode!=MeasureSpec.EXACTLY){
            realHeight=totalHeight+getPaddingTop()+getPaddingBottom();
        }

        setMeasuredDimension(realWidth,realHeight);
    }


}
