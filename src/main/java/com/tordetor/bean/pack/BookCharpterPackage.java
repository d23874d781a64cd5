/*
 * Holds a book's chapter list together with book-level details, and getList turns the chapters
 * into TxtChapter objects, the element type of BaseData.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.BaseData;
import com.tordetor.bean.BookChapterFee;
import com.tordetor.bean.BookChapterItem;
import com.tordetor.widget.page.TxtChapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookCharpterPackage extends BaseData<TxtChapter> implements Serializable {
    public String bookId;
    public int bookState;
    public int chapterNums;
    public String bookCoverimg;
    public String bookName;
    public String updated;//更新时间
    public String cover;
    public boolean isUpdate=true;
    public List<BookChapterItem> chapterList;
    public List<BookChapterFee> chaptersFee;
    public String lastRead;
    public String lastChapter;
    public int autoOrder;
    public int autoPush;


    @Override
    public List<TxtChapter> getList() {
        List<TxtChapter> charters = new ArrayList<>();
        for (BookChapterItem item:chapterList){
            TxtChapter chapter = new TxtChapter();
            // Both title and chapterName take item.chapterName.
            chapter.title=item.chapterName;
            chapter.start=item.start;
            chapter.end=item.end;
            chapter.lock=item.chapterLock;
            chapter.chapterPrice=item.chapterPrice;
            chapter.chapterName=item.chapterName;
            // The book id, name and cover come from this package, so every chapter carries the
            // same values.
            chapter.setBookId(bookId);
            chapter.setChapterId(item.chapterId);
            chapter.bookName=bookName;
            chapter.bookCoverimg=bookCoverimg;
            chapter.chapterNumber=item.chapterNumber;
            // currPage is inherited from BaseData and is copied unchanged into each chapter.
            chapter.currPage=currPage;
            charters.add(chapter);
        }
        return charters;
    }

    @Override
    public String toString() {
        return "BookCharpterPackage{" +
                "bookId='" + bookId + '\'' +
                ", bookState=" + bookState +
                ", chapterNums=" + chapterNums +
                ", bookCoverimg='" + bookCoverimg + '\'' +
                ", bookName='" + bookName + '\'' +
                ", updated='" + updated + '\'' +
                ", cover='" + cover + '\'' +
                ", isUpdate=" + isUpdate +
                ", chapterList=" + chapterList +
                ", chaptersFee=" + chaptersFee +
                ", lastRead='" + lastRead + '\'' +
                ", lastChapter='" + lastChapter + '\'' +
                ", autoOrder=" + autoOrder +
                ", autoPush=" + autoPush +
                '}';
    }
}
