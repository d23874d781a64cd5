/*
 * Gives each book-city list item one of six view types and creates the matching holder for it.
 * Module-name and line items are recognized from the item itself. Every other item is typed by its
 * position against the section boundaries of the BookCityPackage passed to setBookCityPackage,
 * which must be set before items are bound. BookCityModelActivity's span lookup uses the same
 * ranges, so the two must change together.
 */
package com.tordetor.adapter;

import android.content.Context;

import com.tordetor.adapter2.BookCityHotHolder;
import com.tordetor.adapter2.BookPreferItem1Holder;
import com.tordetor.adapter2.BookPreferItem2Holder;
import com.tordetor.adapter2.BookRecommendHolder;
import com.tordetor.adapter2.LineSpaceHolder;
import com.tordetor.adapter2.ModelNameHolder;
import com.tordetor.base.BaseListAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BookCity;
import com.tordetor.bean.pack.BookCityPackage;

public class BookCityItemAdapter extends BaseListAdapter<BookCity.CityModelItem.BookCityItem> {
    private BookCityPackage bookCityPackage;

    public BookCityItemAdapter(Context context) {
        super(context);
    }

    /**
     * Types: 1 is a module name, 2 is a line, 3 is the item at preferStart, 4 is an item strictly
     * between preferStart and preferEnd, 5 is an item from recommandStart up to but not including
     * recommandEnd, and 6 is any item from recommandHotStart on. For example, with preferStart 2
     * and preferEnd 5, position 2 gives 3 and positions 3 and 4 give 4.
     */
    @Override
    public int getItemViewType(int position) {
        BookCity.CityModelItem.BookCityItem item = getItem(position);
        if (item.isModuleName()) {
            return 1;
        } else if (item.isLine()) {
            return 2;
        }
        //判断精选
        if (position == bookCityPackage.preferStart) {
            return 3;
        }
        if (position > bookCityPackage.preferStart && position < bookCityPackage.preferEnd) {
            return 4;
        }

        //判断推荐
        if (position >= bookCityPackage.recommandStart && position < bookCityPackage.recommandEnd) {
            return 5;
        }

        if (position >= bookCityPackage.recommandHotStart) {
            return 6;
        }
        // A position outside every range falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    public void setBookCityPackage(BookCityPackage bookCityPackage) {
        this.bookCityPackage = bookCityPackage;
    }

    @Override
    protected ItemHolder<BookCity.CityModelItem.BookCityItem> createItemHolder(int viewType) {
        if (viewType == 1) {
            return new ModelNameHolder();
        } else if (viewType == 2) {
            return new LineSpaceHolder();
        } else if (viewType == 3) {
            return new BookPreferItem1Holder();
        } else if (viewType == 4) {
            return new BookPreferItem2Holder();
        } else if (viewType == 5) {
            return new BookRecommendHolder();
        } else if (viewType == 6) {
            return new BookCityHotHolder();
        }
        // Any view type outside 1 to 6 yields no holder.
        return null;
    }
}
