/*
 * Lets ManagerBookShelfActivity select shelf books by tapping, with select-all and deselect-all.
 * Each item's select flag holds the selection, and selectedCount tracks how many flags are set.
 * Every change reports the count through updateCount and redraws the list. getSelectedItems builds
 * its result by scanning the flags rather than relying on the counter.
 */
package com.tordetor.adapter;

import android.view.View;

import com.tordetor.activity.ManagerBookShelfActivity;
import com.tordetor.adapter2.BookShelfViewHolder;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.bean.BookShelfItem;

import java.util.ArrayList;
import java.util.List;

public class BookShelfSelectAdapter extends BaseRecyclerAdapter<BookShelfItem> {
    private ManagerBookShelfActivity activity;
    /**
     * Only the methods here keep this counter in step. resetSelectedCount zeroes it without
     * clearing item flags or calling updateCount.
     */
    private int selectedCount = 0;

    public BookShelfSelectAdapter(ManagerBookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ItemHolder<BookShelfItem> createItemHolder(int viewType) {
        return new BookShelfViewHolder();
    }

    @Override
    protected void onItemClick(View view, int position) {
        BookShelfItem item = getItem(position);
        item.select = !item.select;
        // Toggling changes the count by one: with a count of 2, tapping an unselected item gives
        // 3, and tapping it again gives 2.
        selectedCount = item.select ? selectedCount + 1 : selectedCount - 1;
        activity.updateCount(selectedCount);
        notifyDataSetChanged();
    }

    public void selectAll() {
        List<BookShelfItem> items = getMutableItems();
        for (BookShelfItem item : items) {
            item.select = true;
        }
        // The count is set to the total item count, which matches the flags because every flag was
        // just set to true.
        selectedCount = getItemCount();
        activity.updateCount(selectedCount);
        notifyDataSetChanged();
    }

    public void deselectAll() {
        List<BookShelfItem> items = getMutableItems();
        for (BookShelfItem item : items) {
            item.select = false;
        }
        selectedCount = 0;
        activity.updateCount(selectedCount);
        notifyDataSetChanged();
    }

    public void resetSelectedCount() {
        selectedCount = 0;
    }

    public List<BookShelfItem> getSelectedItems() {
        List<BookShelfItem> all = getMutableItems();
        List<BookShelfItem> selected = new ArrayList<>();
        for (BookShelfItem item : all) {
            if (item.select) {
                selected.add(item);
            }
        }
        return selected;
    }
}
