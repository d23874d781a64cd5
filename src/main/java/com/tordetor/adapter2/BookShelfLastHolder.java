/*
 * Shows the fixed last row of the shelf from its own layout, with no views to cache and nothing to
 * bind.
 */
package com.tordetor.adapter2;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookShelfItem;

public class BookShelfLastHolder extends BaseViewHolder<BookShelfItem> {

    @Override
    public void initViews() {

    }

    @Override
    public void bindData(BookShelfItem bookShelfItem, int pos) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_shelf_lastitem;
    }
}
