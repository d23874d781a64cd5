/*
 * Wrapper that holds a response's shelf list of BookShelfItem entries.
 */
package com.tordetor.bean;

import java.util.List;

public class BookShelf {
    public List<BookShelfItem> shelfList;
}
