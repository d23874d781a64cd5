/*
 * Wraps a list of bookshelf items, and the constructor keeps the reference it is given.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.BookShelfItem;

import java.util.List;

public class BookShelfPackage {
    public List<BookShelfItem> bookShelfItems;

    public BookShelfPackage(List<BookShelfItem> bookShelfItems) {
        this.bookShelfItems = bookShelfItems;
    }
}
