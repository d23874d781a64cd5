/*
 * Serializable per-chapter record used while reading: NetPageLoader fills it from a chapter item
 * and reads its lock and number to decide access and to find the cache file.
 */
package com.tordetor.widget.page;

import java.io.Serializable;

/**
 * 阅读中间的章节信息
 */
public class TxtChapter implements Serializable {
    public long start;
    public long end;
    /**
     * A lock of 0 lets canReadChapter allow a cached chapter even to users of order type 0.
     */
    public int lock;
    public int chapterNumber;
    public double chapterPrice;
    public String chapterName;
    public String bookName;
    public String bookCoverimg;

    String bookId;
    String chapterId;
    /**
     * May differ from chapterName, since NetPageLoader converts it when the character-type
     * preference is "hk".
     */
    public String title;

    public String getTitle() {
        return title;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


    public int currPage;

    @Override
    public String toString() {
        // currPage is not included in the string.
        return "TxtChapter{" +
                "bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", title='" + title + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", lock=" + lock +
                ", chapterNumber=" + chapterNumber +
                ", chapterPrice=" + chapterPrice +
                ", chapterName='" + chapterName + '\'' +
                ", bookCoverimg='" + bookCoverimg + '\'' +
                ", bookName='" + bookName + '\'' +
                '}';
    }
}
