/*
 * Serializable book detail with stats, state, latest chapter and update time, plus a list of
 * similar books. LikeBook is also Serializable, so the list entries do not block serialization,
 * and it exposes its id through the provider interface.
 */
package com.tordetor.bean;

import com.tordetor.base.BookIdProvider;

import java.io.Serializable;
import java.util.List;

public class BookDetail implements Serializable{
    public String bookId;
    public String bookAuthor;
    public String bookBrief;
    public String bookCategory;
    public String bookCoverimg;
    public String bookName;
    public long bookPopularity;
    public long bookReadnum;
    public long bookWords;
    public int bookState;
    public String lastChapter;
    /**
     * lastUpdate is left out of toString, as are bookBrief, bookCoverimg and lastChapter.
     */
    public long lastUpdate;

    public List<LikeBook> alikeBooks;

    public static class LikeBook implements BookIdProvider, Serializable {
        public String bookId;
        public String bookCoverimg;
        public String bookName;

        @Override
        public String getBookId() {
            return bookId;
        }

    }

    @Override
    public String toString() {
        // alikeBooks prints through the list's toString, and LikeBook defines no toString here, so
        // its entries show as default object identities.
        return "BookDetail{" +
                "bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookState=" + bookState +
                ", bookWords=" + bookWords +
                ", bookCategory='" + bookCategory + '\'' +
                ", bookPopularity=" + bookPopularity +
                ", bookReadnum=" + bookReadnum +
                ", alikeBooks=" + alikeBooks +
                '}';
    }
}
