/*
 * Splits adapter positions into three ranges: header views first, then the wrapped adapter's items
 * shifted by the header count, then footer views. Header and footer views are stored in sparse
 * arrays keyed by their view type, so getItemViewType, onCreateViewHolder and the span lookup can
 * map a type back to its view. For item positions, creation and binding go to the wrapped adapter
 * with the offset removed. Headers and footers are built from their stored views and are never
 * bound.
 */
package com.tordetor.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tordetor.adapter2.ContextViewHolder;
import com.tordetor.receiver.GridSpanHelper;

/**
 * Wraps another adapter and places header and footer views around its items.
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter wrappedAdapter;
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<View>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<View>();

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * Example with 1 header, 10 items and 2 footers: position 0 is the header, positions 1 to 10
     * are wrapped items 0 to 9, positions 11 and 12 are footers, and the count is 13.
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        if (isHeaderPosition(position)) {
            // Header types are the keys from addHeaderView (100000 plus insertion index). keyAt
            // follows sorted key order, which equals insertion order for these keys.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount());
        } else {
            return wrappedAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            // A header or footer holder wraps its single stored view instance rather than
            // inflating a new one.
            return ContextViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ContextViewHolder.create(parent.getContext(), footerViews.get(viewType));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers carry no data, so there is nothing to bind.
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers and footers take the full span count. Other positions go to the previously
        // installed lookup, or take 1 span if there is none. The old lookup receives the outer
        // position including headers, which is why BookCityModelActivity's lookup subtracts the
        // header count itself.
        GridSpanHelper.setupSpanSizeLookup(wrappedAdapter, recyclerView, new GridSpanHelper.SpanSizeLookupCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    public void addHeaderView(View view) {
        // Keys start at 100000 and grow by one per header: the first header gets 100000 and the
        // second gets 100001.
        headerViews.put(headerViews.size() + 100000, view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach events for every holder, headers included, are forwarded to the wrapped adapter.
        // Header and footer holders are then passed to GridSpanHelper.setFullSpan.
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();

        if (isHeaderPosition(position) || isFooterPosition(position)) {
            GridSpanHelper.setFullSpan(holder);
        }
    }
}
