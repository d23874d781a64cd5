/*
 * Supplies RecyclerView item offsets from one Rect given at construction.
 */
package com.tordetor.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same fixed offsets.
 */
public class RectOffsetDecoration extends RecyclerView.ItemDecoration {
    private Rect rect;

    public RectOffsetDecoration(Rect rect) {
        this.rect = rect;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set copies the four values, so outRect changes but the stored rect is not modified
        // here.
        outRect.set(rect);
    }
}
