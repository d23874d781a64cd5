/*
 * Keeps its own item list. replaceItems, addItems and removeItems change that list and notify the
 * adapter, getMutableItems hands out the list itself, and getItemsUnmodifiable hands out a
 * read-only view of it. onCreateViewHolder gets an ItemHolder from createItemHolder by view type
 * and wraps its view in an ItemViewHolder. onBindViewHolder then binds the item and sets the click
 * handlers.
 */
package com.tordetor.base;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter whose rows are built by ItemHolder objects, with each view holder carrying its own
 * ItemHolder. A click runs the listener, then the holder, then onItemClick.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    protected final List<T> items = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter() {
    }

    protected abstract ItemHolder<T> createItemHolder(int type);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the given elements, so later changes to the caller's list do not reach the adapter.
     */
    public BaseRecyclerAdapter(List<T> items) {
        this.items.addAll(items);
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        // Items are added at once, but the notify is posted to a Handler on the calling thread's
        // Looper. The call therefore needs a Looper thread, and the redraw comes on a later loop
        // turn.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void removeItems(List<T> items) {
        // removeAll drops every element equal to one in items, duplicates included.
        this.items.removeAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItemsUnmodifiable() {
        return Collections.unmodifiableList(items);
    }

    public List<T> getMutableItems() {
        // Changes made through this list send no notify, so the caller has to notify the adapter.
        return items;
    }

    private void handleClick(int position, ItemHolder<T> itemHolder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
        itemHolder.onClicked();

        onItemClick(view, position);
    }

    protected void onItemClick(View v, int position) {
    }

    private boolean handleLongClick(int position, View view) {
        // Without a listener the result is false, so the long press is not reported as consumed,
        // and the void onItemLongClick hook cannot change that.
        boolean ret = false;
        if (itemLongClickListener != null) {
            ret = itemLongClickListener.onItemLongClick(view, position);
        }

        onItemLongClick(view, position);

        return ret;
    }

    protected void onItemLongClick(View v, int position) {
    }

    /**
     * Sends no notify, unlike replaceItems and addItems.
     */
    public void clearItems() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder<T> itemHolder = createItemHolder(viewType);

        View itemView = itemHolder.createView(parent);

        return new ItemViewHolder<>(itemView, itemHolder);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ItemViewHolder)) {
            // Only holders built by onCreateViewHolder pass this check.
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }

        ItemViewHolder<T> itemViewHolder = (ItemViewHolder<T>) holder;
        final ItemHolder<T> itemHolder = itemViewHolder.holder;
        itemHolder.bindData(getItem(position), position);
        // Both listeners are set again on each bind, and each captures the position passed to that
        // bind.
        holder.itemView.setOnClickListener(v -> handleClick(position, itemHolder, v));

        holder.itemView.setOnLongClickListener(v -> handleLongClick(position, v));
    }
}
