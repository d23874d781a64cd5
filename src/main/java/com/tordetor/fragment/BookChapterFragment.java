/*
 * Lists a book's chapters page by page and opens the reader when one is tapped. Each loaded page
 * goes through showChapters. The first page is kept and passed to the hosting BookCatogryActivity
 * to show the book details. Every page's chapters are tagged with the member and book ids and
 * saved through UserManager. Tapping a chapter saves a reading record and starts ReadActivity.
 * setBookId must be called before the first fetch, since bookId feeds both the request and the
 * saved data.
 */
package com.tordetor.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.tordetor.App;
import com.tordetor.activity.BookCatogryActivity;
import com.tordetor.activity.ReadActivity;
import com.tordetor.adapter2.CategoryHolder2;
import com.tordetor.base.BaseMoreRefreshFragment;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookChapterItem;
import com.tordetor.bean.BookRecordBean;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.utils.EmptyResult;
import com.tordetor.widget.page.TxtChapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookChapterFragment extends BaseMoreRefreshFragment<BookCharpterPackage, TxtChapter> {

    @Override
    public int getEmptyMessageRes() {
        return 0;
    }

    private String bookId;

    private BookCharpterPackage bookPackage;

    @Override
    protected Observable<BaseBean<BookCharpterPackage>> fetchPage(String token, int page) {

        return ApiManager.getInstance().getChapterPackageRange(token, bookId, page);
    }

    @Override
    protected void onDataLoaded(BookCharpterPackage data) {
        showChapters(data);
    }

    /**
     * Only the first page sets bookPackage and updates the host, and the host must be a
     * BookCatogryActivity or the cast throws; later pages are only saved.
     */
    protected void showChapters(BookCharpterPackage pack) {

        // Stamps the package with this fragment's bookId so that saveChapters can copy it onto
        // each chapter.
        pack.bookId = bookId;

        if (bookPackage == null) {
            bookPackage = pack;
            ((BookCatogryActivity) getContext()).showBookInfo(pack);
        }

        saveChapters(pack);
    }

    private void saveChapters(final BookCharpterPackage pack) {
        // The later subscribeOn(mainThread) makes the subscription, and with it the tagging in
        // doOnSubscribe, run on the main thread. The earlier subscribeOn(io) moves the save itself
        // to an io thread. The result is ignored, and the subscription is registered through
        // addDisposable.
        addDisposable(UserManager.getInstance()
                .saveBookChapters(pack.chapterList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Tag every chapter with the current member and book before it is stored
                    @Override
                    public void accept(Disposable disposable) {
                        for (int i = 0; i < pack.chapterList.size(); i++) {
                            BookChapterItem item = pack.chapterList.get(i);
                            item.memberId = App.getMemberId();
                            item.bookId = pack.bookId;
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override
                    public void accept(EmptyResult result) {
                    }
                }));
    }

    @Override
    protected ItemHolder<TxtChapter> createHolder() {

        return new CategoryHolder2();
    }

    protected void openReader(TxtChapter chapter) {

        Intent it = new Intent(getContext(), ReadActivity.class);

        String bookName = chapter.bookName;
        String bookCoverimg = chapter.bookCoverimg;
        String chapterName = chapter.chapterName;
        int chapterNumber = chapter.chapterNumber;
        String chapterId = chapter.getChapterId();
        int currPage = chapter.currPage;

        it.putExtra("extra_bookid", bookId);

        // The record key joins the book and member ids, so book 42 and member 7 give "42_7". The
        // record is saved before the reader starts, and only the book id travels in the intent.
        BookRecordBean record = new BookRecordBean(bookId + "_" + App.getMemberId(),
                bookId, chapterId, 0, App.getMemberId(), bookCoverimg, bookName, chapterName, System.currentTimeMillis(), chapterNumber, currPage);

        UserManager.getInstance().saveBookRecord(record);

        startActivity(it);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    protected void onPostInit(Bundle savedInstanceState) {

        hideToolbar();
        super.onPostInit(savedInstanceState);

        // Pull-to-refresh is turned off only after the base setup has run.
        disableRefresh();
    }

    @Override
    protected void onItemClicked(TxtChapter data) {

        openReader(data);
    }
}
