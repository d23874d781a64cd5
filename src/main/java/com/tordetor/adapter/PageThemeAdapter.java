/*
 * Shows reading-background choices as drawables and marks the selected one. On bind, the holder at
 * selectedIndex is highlighted. A click stores the clicked position and redraws. setSelectedTheme
 * takes the index from a PageBackground ordinal, so the list must follow that enum's constant
 * order.
 */
package com.tordetor.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordetor.adapter2.ReadBgViewHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemViewHolder;
import com.tordetor.widget.page.PageBackground;

public class PageThemeAdapter extends BaseRecyclerAdapter<Drawable> {
    private int selectedIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        ReadBgViewHolder bgViewHolder = (ReadBgViewHolder) itemViewHolder.holder;
        if (selectedIndex == position) {
            bgViewHolder.highlight();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The base click handling runs first, and then the selection moves to the clicked
        // position.
        super.onItemClick(view, position);
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void setSelectedTheme(PageBackground pageBackground) {
        // No redraw happens here, so the change shows on the next bind. For example, the enum's
        // third constant (ordinal 2) highlights position 2.
        selectedIndex = pageBackground.ordinal();
    }

    @Override
    protected ItemHolder<Drawable> createItemHolder(int viewType) {
        return new ReadBgViewHolder();
    }
}
