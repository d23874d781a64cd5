/*
 * ListView counterpart of BaseRecyclerAdapter. getView creates an ItemHolder for each new row,
 * stores it in the row's tag, and reuses it when the row view is recycled, then binds the item for
 * the position.
 */
package com.tordetor.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderListAdapter<T> extends BaseAdapter {

    private List<T> items = new ArrayList<>();

    public int getSize() {
        return items.size();
    }

    protected abstract ItemHolder<T> createViewHolder(int type);

    public void setItems(List<T> items) {
        this.items.clear();
        // The elements are copied, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed earlier in
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder<T> vh;
        View itemView;
        if (convertView == null) {
            vh = createViewHolder(getItemViewType(position));

            itemView = vh.createView(parent);
            // The tag is how a recycled row finds its holder again, and initViews runs only for
            // newly created rows.
            itemView.setTag(vh);

            vh.initViews();
        } else {
            vh = (ItemHolder<T>) convertView.getTag();
            itemView = convertView;
        }

        vh.bindData(getItem(position), position);

        return itemView;
    }
}
