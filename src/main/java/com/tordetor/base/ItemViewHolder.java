package com.tordetor.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemHolder<T> holder;

    public ItemViewHolder(View itemView, ItemHolder<T> holder) {
        super(itemView);

        this.holder = holder;

        // initViews runs once per holder, right after createView produced itemView.
        holder.initViews();
    }
}
