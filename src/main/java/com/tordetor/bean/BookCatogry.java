/*
 * Holds one page of books for a category. It extends the paged base, and getList returns its
 * bookList.
 */
package com.tordetor.bean;

import com.tordetor.base.BookIdProvider;

import java.util.List;

/**
 * 部分分类对应的书
 */
public class BookCatogry extends BaseData<BookCatogry.BookCatogryItem> {
    public List<BookCatogryItem> bookList;

    public static class BookCatogryItem implements BookIdProvider {
        public String bookAuthor;
        public String bookBrief;
        public String bookCategory;
        public int bookClick;
        public int bookComment;
        public String bookCoverimg;
        public int bookId;
        public String bookName;
        public long bookWords;

        @Override
        public String getBookId() {
            // Converts the int bookId to its decimal string, so 42 gives "42", because the
            // provider method must return a String.
            return "" + bookId;
        }
    }

    @Override
    public List getList() {
        // Returns the field itself, so the result is null when the response had no bookList.
        return bookList;
    }
}
