/*
 * Lists a book's chapters, highlights the row at currentPosition and applies the night-mode flag
 * to every row. Both setters call notifyDataSetChanged so that visible rows redraw with the new
 * state.
 */
package com.tordetor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tordetor.adapter2.CategoryHolder2;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.ViewHolderListAdapter;
import com.tordetor.widget.page.TxtChapter;

public class PageListAdapter extends ViewHolderListAdapter<TxtChapter> {
    private boolean nightMode;
    private int currentPosition = 0;
    private boolean enabled = true;

    @Override
    protected ItemHolder<TxtChapter> createViewHolder(int viewType) {
        return new CategoryHolder2();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The cast relies on the row's tag holding the CategoryHolder2 built by createViewHolder.
        CategoryHolder2 holder = (CategoryHolder2) view.getTag();
        // The highlight is applied only while enabled is true, and enabled starts as true.
        if (position == currentPosition && enabled) {
            holder.highlight();
        }
        holder.setNightMode(nightMode);
        return view;
    }
}
