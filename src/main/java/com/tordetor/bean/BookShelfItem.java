/*
 * Serializable bookshelf entry for a member: book id, name and cover, a recommend int, an update
 * time and an update flag, plus the select and empty flags. The full constructor leaves select and
 * empty false. The one-flag constructor builds a placeholder with only empty set.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class BookShelfItem implements Serializable {
    /**
     * Uses the same serialVersionUID value as BookChapterItem; each class has its own stream
     * identity, so the two do not clash.
     */
    private static final long serialVersionUID = 56423411313L;
    public String id;
    public String bookId;
    public String bookName;
    public String bookCoverimg;
    public int recommend;//是否推荐
    public long updateTime;
    public String memberId;
    public boolean update;//是否有更新
    /**
     * select and empty have no getters or setters, so callers read and write these fields
     * directly.
     */
    public boolean select;//编辑状态是否选中
    public boolean empty;

    public BookShelfItem() {
    }

    public BookShelfItem(String id, String bookId, String bookName, String bookCoverimg, int recommend, long updateTime, String memberId, boolean update) {
        this.id = id;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookCoverimg = bookCoverimg;
        this.recommend = recommend;
        this.updateTime = updateTime;
        this.memberId = memberId;
        this.update = update;
    }

    /**
     * In the placeholder constructor, every other field stays null, zero or false.
     */
    public BookShelfItem(boolean empty) {
        this.empty = empty;
    }

    public String getBookCoverimg() {
        return bookCoverimg;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getRecommend() {
        return recommend;
    }

    public boolean getUpdate() {
        return update;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * isRecommend returns the int, exactly as getRecommend does, not a boolean.
     */
    public int isRecommend() {
        return recommend;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // toString includes select and empty, so placeholder and selection state appear in logs.
        return "BookShelfItem{" +
                "id='" + id + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookCoverimg='" + bookCoverimg + '\'' +
                ", recommend=" + recommend +
                ", updateTime=" + updateTime +
                ", memberId='" + memberId + '\'' +
                ", update=" + update +
                ", select=" + select +
                ", empty=" + empty +
                '}';
    }
}
