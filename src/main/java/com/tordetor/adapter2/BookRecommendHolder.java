/*
 * Binds one book-city item to the recommend layout, with cover, name, brief, author and category.
 * After filling the views, bindData sets the row's layout params to full width and content height.
 */
package com.tordetor.adapter2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCity;

public class BookRecommendHolder extends BaseViewHolder<BookCity.CityModelItem.BookCityItem> {

    private ImageView coverView;
    private TextView nameView;
    private TextView briefView;
    private TextView authorView;
    private TextView categoryView;

    /**
     * Unlike the rank holder's static params, this object belongs to one holder. It is still
     * reused for every bind of that holder.
     */
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
        briefView = findView(R.id.bookBrief);
        authorView = findView(R.id.bookAuthor);
        categoryView = findView(R.id.bookCategory);
    }

    @Override
    public void bindData(BookCity.CityModelItem.BookCityItem bookCity, int pos) {

        // Glide loads the cover asynchronously, with the covering placeholder shown meanwhile.
        Glide.with(getContext()).load(bookCity.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bookCity.bookName);
        briefView.setText(bookCity.bookBrief);
        authorView.setText(bookCity.bookAuthor);
        categoryView.setText(bookCity.bookCategory);

        // The params are applied after the text is set, so each bound row spans the parent's width
        // and wraps its height.
        getItemView().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_recommend_item;
    }
}
