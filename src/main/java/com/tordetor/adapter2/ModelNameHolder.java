/*
 * Binds a module heading row in the book city, showing the item's moduleName in a single text
 * view.
 */
package com.tordetor.adapter2;

import android.widget.TextView;

import com.tordetor.R;
import com.tordetor.base.BaseViewHolder;
import com.tordetor.bean.BookCity;

public class ModelNameHolder extends BaseViewHolder<BookCity.CityModelItem.BookCityItem> {

    private TextView nameView;


    @Override
    public void initViews() {
        nameView = findView(R.id.model_name);
    }

    @Override
    public void bindData(BookCity.CityModelItem.BookCityItem bookCity, int pos) {
        // The module name is read from the book-city item itself, so a heading row is bound from
        // the same item type as the book rows.
        nameView.setText(bookCity.moduleName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_city_model_item;
    }
}
