/*
 * Shows the cover and title of one book-city item in the hot-recommend layout. initViews caches
 * the image and text views, and bindData then loads the cover address through Glide into the image
 * and sets the book name.
 */
package com.tordetor.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCity;

public class BookCityHotHolder extends BaseViewHolder<BookCity.CityModelItem.BookCityItem> {

    private ImageView coverView;
    private TextView nameView;

    @Override
    public void initViews() {
        coverView = findView(R.id.bookCoverimg);
        nameView = findView(R.id.bookName);
    }

    @Override
    public void bindData(BookCity.CityModelItem.BookCityItem bookCity, int pos) {
        // Glide fills the image asynchronously and shows the covering placeholder until the cover
        // arrives.
        Glide.with(getContext()).load(bookCity.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bookCity.bookName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_hot_recommand_item;
    }
}
