/*
 * Binds one ranking entry into the rank_first_item layout, showing its cover, name and author.
 * initViews looks up the three views once, and bindData then fills them for each item, so bindData
 * relies on initViews having run first.
 */
package com.tordetor.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookRank;

public class BookRankFirstViewHolder extends BaseViewHolder<BookRank.BookRankItem> {
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        authorView = findView(R.id.bookAuthor);
    }

    @Override
    public void bindData(BookRank.BookRankItem bean, int position) {
        // Glide shows the covering placeholder while the cover image loads.
        Glide.with(getContext()).load(bean.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bean.bookName);
        authorView.setText(bean.bookAuthor);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.rank_first_item;
    }
}
