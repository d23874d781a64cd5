/*
 * Search results: matched books, keyword suggestions and a total count, on the raw paged base.
 */
package com.tordetor.bean;

import com.tordetor.base.BookIdProvider;

import java.util.List;

public class Search extends BaseData {
    public List<SearchItem> bookInfos;
    public List<SearchItem> keyWordsList;
    public int totalSize;

    public static class SearchItem implements BookIdProvider{
        public String bookAuthor;
        public String bookBrief;
        public String bookCategory;
        public int bookCategoryId;
        public String bookCoverimg;
        public String bookId;
        public String bookName;
        @Override
        public String getBookId() {
            return bookId;
        }
    }

    @Override
    public List getList() {
        // Returns null whatever the content is, so callers must read bookInfos or keyWordsList
        // directly.
        return null;
    }
}
