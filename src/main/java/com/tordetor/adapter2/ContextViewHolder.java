/*
 * A plain RecyclerView view holder that keeps the context and item view it was built with. It can
 * be made through its constructor or the static create factory.
 */
package com.tordetor.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Viewholder for adapter widget
 */
public class ContextViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private View itemView;
    private Context context;

    /**
     * Stores the context and item view after passing the item view to the RecyclerView.ViewHolder
     * constructor.
     */
    public ContextViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.itemView = itemView;

        // The view cache starts empty.
        views = new SparseArray<>();
    }

    /**
     * Same as calling the constructor, kept as a static factory.
     */
    public static ContextViewHolder create(Context context, View itemView) {
        return new ContextViewHolder(context, itemView);
    }

}
