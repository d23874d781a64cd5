/*
 * Recent-reading record: the book, chapter and page position a member had reached, plus display
 * data such as cover, names, update time, chapter number and current page. bookId, chapterId,
 * pagePos and memberId are private and reached through getters and setters. The display fields are
 * public yet also have accessors. getBookId fulfils the provider interface.
 */
package com.tordetor.bean;

import com.tordetor.base.BookIdProvider;

/**
 * 最近浏览记录
 */
public class BookRecordBean implements BookIdProvider {
    public String id;
    private String bookId;
    private String chapterId;
    /**
     * pagePos and currPage are separate ints, stored and read independently; nothing here links
     * them.
     */
    private int pagePos;
    private String memberId;

    public String bookCoverimg;
    public String bookName;
    public String chapterName;
    /**
     * updateTime is only ever set by callers; nothing in this class stamps it.
     */
    public long updateTime;
    public int chapterNumber;
    public int currPage;

    /**
     * The empty constructor leaves every field null or zero, so code can fill the record through
     * setters.
     */
    public BookRecordBean() {
    }

    /**
     * Sets all eleven fields in one call. The private keys come first and the display fields
     * after, so positional callers must match this order.
     */
    public BookRecordBean(String id, String bookId, String chapterId, int pagePos, String memberId, String bookCoverimg, String bookName, String chapterName, long updateTime, int chapterNumber, int currPage) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pagePos = pagePos;
        this.memberId = memberId;
        this.bookCoverimg = bookCoverimg;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.updateTime = updateTime;
        this.chapterNumber = chapterNumber;
        this.currPage = currPage;
    }

    public String getBookCoverimg() {
        return bookCoverimg;
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public int getCurrPage() {
        return currPage;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getPagePos() {
        return pagePos;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setBookCoverimg(String bookCoverimg) {
        this.bookCoverimg = bookCoverimg;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // toString leaves out chapterNumber and currPage, and prints chapterId without quotes,
        // unlike the other strings.
        return "BookRecordBean{" +
                "id='" + id + '\'' +
                ", bookId='" + bookId + '\'' +
                ", chapterId=" + chapterId +
                ", pagePos=" + pagePos +
                ", memberId='" + memberId + '\'' +
                ", bookCoverimg='" + bookCoverimg + '\'' +
                ", bookName='" + bookName + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
