/*
 * Serializable record for one chapter, keyed by book and chapter id. It carries lock state,
 * number, name, word count, price, a start/end pair, an unreadable flag, the last chapter and a
 * member id. Fields are public but also have bean-style getters and setters, and the all-argument
 * constructor fills every field in one call.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class BookChapterItem implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes; changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 56423411313L;
    public String bookId;
    public String chapterId;
    public int chapterLock;
    public String chapterName;
    public int chapterNumber;
    public long chapterWords;
    public double chapterPrice;
    /**
     * start and end are plain longs whose meaning is set by whoever fills them; nothing here
     * checks that start is not above end.
     */
    public long start;
    public long end;
    public boolean unreadble;
    public String lastChapter;
    public String memberId;

    /**
     * The no-argument constructor leaves strings null, numbers zero and the flag false, so fields
     * can be filled afterwards through setters.
     */
    public BookChapterItem() {
    }

    /**
     * Parameter order differs from field order: chapterNumber comes before chapterName here, so
     * positional callers must follow this signature and not the field list.
     */
    public BookChapterItem(String bookId, String chapterId, int chapterLock, int chapterNumber, String chapterName, long chapterWords, double chapterPrice, long start, long end, boolean unreadble, String lastChapter, String memberId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterLock = chapterLock;
        this.chapterNumber = chapterNumber;
        this.chapterName = chapterName;
        this.chapterWords = chapterWords;
        this.chapterPrice = chapterPrice;
        this.start = start;
        this.end = end;
        this.unreadble = unreadble;
        this.lastChapter = lastChapter;
        this.memberId = memberId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterLock() {
        return chapterLock;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public double getChapterPrice() {
        return chapterPrice;
    }

    public long getChapterWords() {
        return chapterWords;
    }

    public long getEnd() {
        return end;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public String getMemberId() {
        return memberId;
    }

    public long getStart() {
        return start;
    }

    /**
     * getUnreadble and isUnreadble return the same flag, so code using either naming convention
     * finds it.
     */
    public boolean getUnreadble() {
        return unreadble;
    }

    public boolean isUnreadble() {
        return unreadble;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterLock(int chapterLock) {
        this.chapterLock = chapterLock;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public void setChapterPrice(double chapterPrice) {
        this.chapterPrice = chapterPrice;
    }

    public void setChapterWords(long chapterWords) {
        this.chapterWords = chapterWords;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUnreadble(boolean unreadble) {
        this.unreadble = unreadble;
    }

    @Override
    public String toString() {
        // toString quotes the string fields and leaves numbers and the flag bare, so a null string
        // prints as 'null' inside quotes.
        return "BookChapterItem{" +
                "bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", chapterLock=" + chapterLock +
                ", chapterNumber=" + chapterNumber +
                ", chapterName='" + chapterName + '\'' +
                ", chapterWords=" + chapterWords +
                ", chapterPrice=" + chapterPrice +
                ", start=" + start +
                ", end=" + end +
                ", unreadble=" + unreadble +
                ", lastChapter='" + lastChapter + '\'' +
                ", memberId='" + memberId + '\'' +
                '}';
    }
}
