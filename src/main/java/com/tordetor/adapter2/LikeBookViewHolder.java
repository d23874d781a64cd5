/*
 * Binds a recommended book from a book's detail data into a cover-and-name cell that reuses the
 * shelf item layout. Each bind also resets the cell to full width and wrapped height.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookDetail;

public class LikeBookViewHolder extends BaseViewHolder<BookDetail.LikeBook> {
    private ImageView coverView;
    private TextView nameView;

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
    }

    @Override
    public void bindData(BookDetail.LikeBook bean, int position) {
        Glide.with(getContext()).load(bean.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bean.bookName);
        // A new params object is made on each bind and replaces whatever params the item view had.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        // Shares book_shelf_item with the shelf holder; the select view in that layout is not
        // touched here.
        return R.layout.book_shelf_item;
    }
}
