/*
 * Page loader for chapters fetched over the network and cached as files per book. It turns the
 * book package's chapter items into TxtChapter entries and reads a chapter only from its cache
 * file, and only when the user's order type or the chapter's lock allows. After each chapter load
 * it asks its listener to fetch the surrounding chapters that cannot yet be read. loadChapterList
 * must run before paging, since it fills the chapter list and opens the page.
 */
package com.tordetor.widget.page;

import android.util.Log;

import com.tordetor.App;
import com.tordetor.CacheConfig;
import com.tordetor.bean.BookChapterItem;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.utils.CacheUtil;
import com.tordetor.utils.Logger;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NetPageLoader extends PageLoader {
    public NetPageLoader(PageView pageView) {
        super(pageView);
    }

    /**
     * Copies each item in order and adds the book name, cover and current page from bookPackage,
     * so bookPackage must be set before the call.
     */
    private List<TxtChapter> toTxtChapters(List<BookChapterItem> list){
        List<TxtChapter> chapters=new ArrayList<>(list.size());
        for (BookChapterItem item: list) {
            TxtChapter t = new TxtChapter();
            t.bookId=item.getBookId();
           // The preference read must not be null, since equals is called on it; with "hk" the
           // title goes through TextUtil.toSimplifiedChinese while chapterName keeps the raw name.
           t.title= PrefsManager
                   .getInstance()
                   .getString("sp_char_type")
                   .equals("hk")?
                   TextUtil.toSimplifiedChinese(item.chapterName,context):
                   item.chapterName;
            t.chapterId=item.chapterId;
            t.lock=item.chapterLock;
            t.chapterPrice=item.chapterPrice;
            t.chapterName=item.chapterName;
            t.bookName=bookPackage.bookName;
            t.bookCoverimg = bookPackage.bookCoverimg;
            t.chapterNumber = item.chapterNumber;
            t.currPage=bookPackage.currPage;
            chapters.add(t);
        }
        return chapters;
    }

    /**
     * Clamps the range to the list, then reports only the chapters canReadChapter rejects; with 4
     * chapters, -1..5 becomes 0..3, and nothing is reported when all are readable. Callers check
     * pageListener, which is used here unchecked.
     */
    private void requestChapters(int start, int end) {
        if (start < 0) start = 0;
        if (end >= chapters.size()) end = chapters.size() - 1;
        Logger.info("NetPageLoader","requestChapters加载数据-->start:"+start+";end:"+end);
        Logger.info("NetPageLoader","mChapterList.size:"+chapters.size());
        Logger.info("NetPageLoader","mCurChapterPos:"+chapterIndex);
        preloadChapters();
        List<TxtChapter> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            TxtChapter chapter = chapters.get(i);
            if (!canReadChapter(chapter)) {
                list.add(chapter);
            }
        }
        if (!list.isEmpty()) {
            pageListener.onChaptersRequested(list);
        }
    }


    @Override
    protected BufferedReader openChapterReader(TxtChapter chapter) throws FileNotFoundException {
       // Cache file path is the cache dir, book id, separator, then the chapter number plus .nb;
       // null is returned when the file is absent or when a user of order type 0 opens a chapter
       // whose lock is 1.
       final File file=new File(CacheConfig.cacheDir+bookPackage.bookId+File.separator+chapter.chapterNumber+".nb");
        if (!file.exists()) return null;
        if (App.getCurrentUser().memberOrderType==0&&chapter.lock==1)return null;
        return new BufferedReader(new FileReader(file));
    }

    @Override
    public void loadChapterList() {
        Log.d("NetPageLoader", "refreshChapterList-->刷新章节信息");
        // Without a chapter list nothing changes, including the opened flag that saveReadingRecord
        // checks.
        if (bookPackage.chapterList == null) return;
        chapters=toTxtChapters(bookPackage.chapterList);
        opened = true;
        if (pageListener != null) {
            pageListener.onChaptersUpdated(chapters);
        }
        // Opens the page when none is ready yet or a load was left pending.
        if (!isPageReady()||pendingLoad){
            openPage();
        }
    }

    @Override
    public void onBookPackageLoaded(BookCharpterPackage bookPackage) {
        this.bookPackage = bookPackage;
        List<BookChapterItem> chapterList = this.bookPackage.chapterList;
        TxtChapter txtChapter = chapters.get(chapters.size()-1);
        BookChapterItem bookChapterItem=chapterList.get(chapterList.size()-1);
        if (txtChapter.chapterNumber!=bookChapterItem.chapterNumber){
            chapters.addAll(toTxtChapters(this.bookPackage.chapterList));
        }


    }

    @Override
    boolean loadPrevChapter() {
        boolean res=super.loadPrevChapter();
        // pageStatus 2 requests up to two chapters before the current one, pageStatus 1 the
        // chapters beside it.
        if (pageStatus==2){
            requestPrevChapters();
        }else if (pageStatus==1){
            requestNearbyChapters();
        }
        return res;
    }

    @Override
    protected boolean canReadChapter(TxtChapter chapter) {
        // Readable only when cached and either the user's order type is non-zero or the chapter's
        // lock is 0.
        final boolean isCache=CacheUtil.isCacheFileExists(bookPackage.bookId,chapter.chapterNumber+"");
        final int orderType = App.getCurrentUser().memberOrderType;
        if (isCache){
            if (orderType!=0){
                return true;
            }
            if (chapter.lock==0){
                return true;
            }
        }
        return false;
    }

    @Override
    boolean loadCurrentChapter() {
        boolean res=super.loadCurrentChapter();
        if (pageStatus==1){
           requestNearbyChapters();
        }
        return res;
    }

    @Override
    boolean loadNextChapter() {
        boolean res=super.loadNextChapter();
        if (pageStatus==2){
            requestNextChapters();
        }else if (pageStatus==1){
            requestNearbyChapters();
        }
        return res;
    }

    private void requestPrevChapters(){
        if (pageListener!=null){
            // Index 5 requests 3..5; index 1 clamps to 0..1.
            int start=chapterIndex-2;
            if (start<0) start=0;
            requestChapters(start,chapterIndex);
        }
    }
    private void requestNearbyChapters(){
        if (pageListener!=null){
            int start=chapterIndex;
            int end=chapterIndex;
            // Widens by one on each side within the list: index 5 of 10 gives 4..6, index 0 gives
            // 0..1, index 9 gives 8..9.
            if (end<chapters.size()){
                end++;
                if (end>=chapters.size())end=chapters.size()-1;
            }
            if (start!=0){
                start--;
                if (start<0)start=0;
            }

            requestChapters(start,end);
        }
    }
    private void requestNextChapters(){
        if (pageListener!=null){
            // Next two chapters: index 3 gives 4..5; requestChapters clamps any end past the last
            // chapter.
            int start=chapterIndex+1;
            int end=start+1;
            // On the last chapter there is nothing after it to request.
            if (start>=chapters.size())return;
            if (end>chapters.size())end=chapters.size()-1;
            requestChapters(start,end);
        }
    }
    @Override
    public void saveReadingRecord() {
        super.saveReadingRecord();
        // Runs only once a chapter list has been loaded; clears isUpdate and stamps lastRead with
        // the current time in the given pattern.
        if (bookPackage==null||!opened) return;
        bookPackage.isUpdate=false;
        bookPackage.lastRead= TextUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
    }
}
