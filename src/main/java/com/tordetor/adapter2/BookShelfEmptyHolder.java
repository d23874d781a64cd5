/*
 * Shows the empty-shelf row. Its button switches the main screen to the book-city tab.
 */
package com.tordetor.adapter2;

import android.view.View;

import com.tordetor.MainActivity;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookShelfItem;

public class BookShelfEmptyHolder extends BaseViewHolder<BookShelfItem> {

    View nextView;

    @Override
    public void initViews() {
        nextView = findView(R.id.bt_next);
    }

    @Override
    public void bindData(BookShelfItem bookCity, int pos) {
        // A new listener is attached on every bind. The cast inside requires the holder's context
        // to be a MainActivity, and any other context throws ClassCastException on click.
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).selectCityTab();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_shelf_empty;
    }
}
