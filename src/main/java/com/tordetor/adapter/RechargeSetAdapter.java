/*
 * Keeps at most one recharge option selected, through each item's select flag, with selectedItem
 * pointing at that item. A click clears the old item's flag, sets the new one and redraws, while
 * clicking the already selected item does nothing. getSelectedItem returns the current choice, or
 * null when there is none.
 */
package com.tordetor.adapter;

import android.view.View;

import com.tordetor.adapter2.RechargeSetHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.RechargeSet;

public class RechargeSetAdapter extends BaseRecyclerAdapter<RechargeSet.RechargeSetItem> {
    private RechargeSet.RechargeSetItem selectedItem;

    @Override
    protected void onItemClick(View view, int position) {
        if (getItem(position) == selectedItem) {
            return;
        }
        if (selectedItem != null) {
            selectedItem.select = false;
        }
        this.getItem(position).select = true;
        selectedItem = getItem(position);
        notifyDataSetChanged();
    }

    /**
     * Only the reference changes here. The item's select flag is left as it was given.
     */
    public void setSelectedItem(RechargeSet.RechargeSetItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    protected ItemHolder<RechargeSet.RechargeSetItem> createItemHolder(int viewType) {
        return new RechargeSetHolder();
    }

    public RechargeSet.RechargeSetItem getSelectedItem() {
        return selectedItem;
    }

    public void clearSelection() {
        // Must be called only while an item is selected. It does not notify the adapter, so the
        // views update on the next redraw.
        this.selectedItem.select = false;
        selectedItem = null;
    }
}
