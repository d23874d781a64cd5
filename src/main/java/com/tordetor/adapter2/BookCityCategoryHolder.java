/*
 * Binds one book-city category entry: initViews caches the name text view, and bindData writes the
 * category name into it with a fixed colour taken from the colour resources.
 */
package com.tordetor.adapter2;

import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCityCategory;
import com.tordetor.utils.ResourceUtils;

public class BookCityCategoryHolder extends BaseViewHolder<BookCityCategory.BookCityCategoryItem> {

    private TextView nameView;

    @Override
    public void initViews() {
        nameView = findView(R.id.name);
    }

    @Override
    public void bindData(final BookCityCategory.BookCityCategoryItem category, int pos) {
        nameView.setText(category.categoryName);
        // The colour is set on every bind rather than left to the layout.
        nameView.setTextColor(ResourceUtils.getColor(R.color.colorff212832));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.catogry_item;
    }
}
