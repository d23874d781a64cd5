/*
 * Holds one chapter's detail: id, lock state, name, word count, pay count, price and the chapter
 * text.
 */
package com.tordetor.bean;

/**
 * 图书章节内容详情对象
 */
public class BookCharpterDetail {
    public String chapterId;
    public int chapterLock;
    public String chapterName;
    /**
     * The word count and pay count are doubles here, unlike the long word count in
     * BookChapterItem.
     */
    public double chapterWords;
    public double chapterPayNum;
    public double chapterPrice;
    public String content;

    @Override
    public String toString() {
        // toString includes the full content string, so logging an instance prints the whole
        // chapter text.
        return "BookCharpterDetail{" +
                "chapterId='" + chapterId + '\'' +
                ", chapterLock=" + chapterLock +
                ", chapterName='" + chapterName + '\'' +
                ", chapterWords=" + chapterWords +
                ", chapterPayNum=" + chapterPayNum +
                ", chapterPrice=" + chapterPrice +
                ", content='" + content + '\'' +
                '}';
    }
}
