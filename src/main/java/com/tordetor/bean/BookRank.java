/*
 * Ranking page data on the paged base. Each BookRankItem orders by rankingNum in ascending order
 * through compareTo.
 */
package com.tordetor.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 排行榜bean
 */
public class BookRank extends BaseData<BookRank.BookRankItem> {
    public List<BookRankItem> bookList;

    public static class BookRankItem implements Comparable<BookRankItem> {
        public String bookAuthor;
        public String bookBrief;
        public String bookCategory;
        public String bookCoverimg;
        public int bookId;
        public String bookName;
        public int rankingNum;
        public int bookState;
        public int position;
        public boolean isLine;

        @Override
        public int compareTo(@NonNull BookRankItem another) {
            // Compares explicitly rather than by subtraction. For example, this item at 3 against
            // another at 5 returns -1, so a sort puts rank 3 first.
            if (another.rankingNum < rankingNum)
                return 1;
            else if (another.rankingNum > rankingNum)
                return -1;
            else
                return 0;
        }
    }

    @Override
    public List<BookRankItem> getList() {
        // Returns bookList as it is, or null when the response omitted it.
        return bookList;
    }
}
