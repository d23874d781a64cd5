/*
 * Book-city page data: a list of modules, each with a name and its books. BookCityItem also serves
 * as a flat row type. One constructor builds a row that carries only a module name and another
 * builds one that carries only a separator flag. isModuleName and isLine let callers tell those
 * rows from book rows.
 */
package com.tordetor.bean;

import android.text.TextUtils;

import com.tordetor.base.BookIdProvider;

import java.util.List;

public class BookCity {
    public List<CityModelItem> cityModules;

    public static class CityModelItem {
        public String moduleName;
        public List<BookCityItem> bookInfos;

        public static class BookCityItem implements BookIdProvider {
            public String bookId;
            public String bookAuthor;
            public String bookBrief;
            public String bookCategory;
            public String categoryId;
            public int bookChargeType;
            public String bookCoverimg;
            public String bookLastupDate;
            public String bookName;
            public int bookPrice;
            public int bookState;
            /**
             * bookWords is a string here, while bookPrice is an int.
             */
            public String bookWords;
            public String moduleName;
            public boolean isLine;

            public BookCityItem() {
            }

            /**
             * Builds a header-style row that holds just the module name; every other field stays
             * null, zero or false.
             */
            public BookCityItem(String moduleName){
                this.moduleName = moduleName;
            }

            public BookCityItem(boolean isLine) {
                this.isLine = isLine;
            }

            public boolean isLine() {
                return isLine;
            }

            public boolean isModuleName() {
                // TextUtils.isEmpty treats null and zero-length as empty, so ordinary book rows
                // without a module name return false.
                return !TextUtils.isEmpty(moduleName);
            }

            @Override
            public String getBookId() {
                return bookId;
            }
        }
    }

}
