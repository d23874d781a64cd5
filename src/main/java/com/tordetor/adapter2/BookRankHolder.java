/*
 * Binds one category-list book to the rank row layout, showing cover, name, brief, author and a
 * state field. After filling the views, bindData forces the row to full width and content height.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCatogry;

public class BookRankHolder extends BaseViewHolder<BookCatogry.BookCatogryItem> {

    private ImageView coverView;
    private TextView nameView;
    private TextView briefView;
    private TextView authorView;
    private TextView stateView;


    /**
     * A single static instance is shared by every holder of this class. Each bind attaches the
     * same object to a different row, so changing its fields would affect all rows.
     */
    private static final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        briefView = findView(R.id.bookBrief);
        authorView = findView(R.id.bookAuthor);
        stateView = findView(R.id.bookState);
    }

    @Override
    public void bindData(BookCatogry.BookCatogryItem data, int pos) {
        Glide.with(getContext()).load(data.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(data.bookName);
        briefView.setText(data.bookBrief);
        authorView.setText(data.bookAuthor);
        // The state view is filled from the item's bookCategory value.
        stateView.setText(data.bookCategory);

        // The layout params are reset on each bind, so the row always spans the parent's width
        // whatever params it had before.
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_rank_item;
    }
}
