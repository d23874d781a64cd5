/*
 * Shows one recommended book from a search result: its cover, name, brief, author and category.
 * initViews must run before bindData, because bindData writes into the view fields that initViews
 * fills, and getLayoutId names the item layout.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.Search;

public class BookCityRecommendHolder extends BaseViewHolder<Search.SearchItem>{
    private ImageView coverView;
    private TextView nameView,briefView,authorView,categoryView;
    @Override
    public void initViews() {
        coverView=findView(R.id.bookCoverimg);
        nameView=findView(R.id.bookName);
        briefView=findView(R.id.bookBrief);
        authorView=findView(R.id.bookAuthor);
        categoryView=findView(R.id.bookCategory);
    }

    @Override
    public void bindData(Search.SearchItem data, int position) {
        // Glide loads the cover into coverView and shows R.mipmap.covering until the image
        // arrives.
        Glide.with(getContext()).load(data.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(data.bookName);
        briefView.setText(data.bookBrief);
        authorView.setText(data.bookAuthor);
        categoryView.setText(data.bookCategory);
        // Every bind gives the row the full width of its parent and a height that wraps its
        // content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getItemView().setLayoutParams(layoutParams);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_recommend_item;
    }
}
