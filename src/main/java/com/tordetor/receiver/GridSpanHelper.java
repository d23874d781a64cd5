/*
 * Helps an adapter that wraps another adapter make its header and footer rows span the whole grid.
 * setupSpanSizeLookup forwards the attach to the wrapped adapter first. It then swaps in a lookup
 * that asks the callback for every position, while keeping the grid's previous lookup available
 * for delegation. setFullSpan covers StaggeredGridLayoutManager, which has no lookup and instead
 * marks a holder's own layout params.
 */
package com.tordetor.receiver;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Lets a wrapping adapter give its header and footer rows the full width of a grid.
 */
public class GridSpanHelper {

    /**
     * Receives the grid, its previous lookup and the position. Returning
     * layoutManager.getSpanCount() makes a row full width, and delegating to oldLookup keeps the
     * wrapped adapter's own spans.
     */
    public interface SpanSizeLookupCallback {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    /**
     * Attaches the wrapped adapter and, for a GridLayoutManager, replaces its span size lookup with
     * the callback. The callback gets the previous lookup for the wrapped adapter's own rows.
     */
    public static void setupSpanSizeLookup(RecyclerView.Adapter wrapped, RecyclerView recyclerView, final SpanSizeLookupCallback callback) {
        // This runs before the lookup is read, so any lookup the wrapped adapter installs on
        // attach becomes oldLookup and is kept.
        wrapped.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // oldLookup is captured once. Calling setupSpanSizeLookup again wraps this
                    // wrapper, not the grid's first lookup.
                    return callback.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });
        }
    }

    /**
     * In a staggered grid the row of this holder spans all columns.
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grids use these params. In other layouts, or when the view has no params
        // yet, nothing changes.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
