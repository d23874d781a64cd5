/*
 * Binds one shelf book, showing its cover, its name and at most one of two badges. The update
 * badge takes priority over the recommend badge.
 */
package com.tordetor.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookShelfItem;

public class BookShelfItemHolder extends BaseViewHolder<BookShelfItem> {

    private ImageView coverView;
    private TextView nameView;
    private ImageView refreshView;
    private ImageView recommendView;

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        refreshView = findView(R.id.refresh);
        recommendView = findView(R.id.recommend);
    }

    @Override
    public void bindData(BookShelfItem bookShelfItem, int pos) {
        Glide.with(getContext()).load(bookShelfItem.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bookShelfItem.bookName);
        // When update is true the refresh badge shows and the recommend badge is hidden, even if
        // recommend is 1.
        if (bookShelfItem.update) {
            refreshView.setVisibility(View.VISIBLE);
            recommendView.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.GONE);
            // With no update, the recommend badge shows only when recommend equals 1. Any other
            // value, such as 0 or 2, hides it.
            if (bookShelfItem.recommend == 1) {
                recommendView.setVisibility(View.VISIBLE);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_shelf_item;
    }
}
