/*
 * Binds one book-city item to the first preference layout, with cover, name, brief, author and
 * category. initViews caches the five views, and bindData fills all of them from the same item.
 * The cover loads through Glide and the rest are plain text.
 */
package com.tordetor.adapter2;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCity;

public class BookPreferItem1Holder extends BaseViewHolder<BookCity.CityModelItem.BookCityItem> {

    private ImageView coverView;
    private TextView nameView;
    private TextView briefView;
    private TextView authorView;
    private TextView categoryView;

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

        // The placeholder keeps the image slot filled while Glide fetches the cover, so a reused
        // row shows it rather than nothing.
        Glide.with(getContext()).load(bookCity.bookCoverimg).placeholder(R.mipmap.covering).into(coverView);
        nameView.setText(bookCity.bookName);
        briefView.setText(bookCity.bookBrief);
        authorView.setText(bookCity.bookAuthor);
        categoryView.setText(bookCity.bookCategory);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_prefer_item1;
    }
}
