/*
 * Loads a book's chapter catalogue and hands chapter packages to the chapter view. loadChapterList
 * first reads the chapters stored for the current member. onChapterListLoaded then always requests
 * the remote range: if nothing is stored locally, it saves the remote list, and otherwise it shows
 * the local list in place of the remote one. reloadChapters and downloadAllChapters fetch the same
 * range and both go through dispatchChapterPackage, whose type code picks the view callback that
 * runs after the save. loadChapterPackage skips saving and passes the package straight to the
 * view. Every subscription is registered with this presenter.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookChapterItem;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.ChapterContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.RxHelper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 章节目录view处理层
 */
public class ChapterPresenter extends BasePresenter<ChapterContract.ChapterView>
        implements ChapterContract.ChapterPresenter {

    /*
     * 保存章节后按类型通知视图
     */
    private void dispatchChapterPackage(final BookCharpterPackage bcp, final int downloadType) {
        // The doOnSubscribe step below writes memberId and bookId onto these same list items when
        // the subscription starts.
        Observable<EmptyResult> packageObservable = UserManager.getInstance().saveChapters(bcp.chapterList);
        // In RxJava the subscribeOn nearest the source decides where the source runs, so the save
        // runs on io. doOnSubscribe runs on the thread set by the subscribeOn placed after it, so
        // the stamping loop runs on the main thread.
        addDisposable(packageObservable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        //只是修改了数据
                        for (int i = 0; i < bcp.chapterList.size(); ++i) {
                            BookChapterItem chapter = bcp.chapterList.get(i);
                            chapter.memberId = App.getMemberId();
                            chapter.bookId = bcp.bookId;
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override
                    public void accept(EmptyResult data) {
                        // Type 2 calls showChapters, 1 calls showChapterUpdated and 3 calls
                        // showChapterRemoved; any other value saves the chapters and notifies
                        // nothing.
                        if (downloadType == 2) {
                            view.showChapters(bcp);
                        } else if (downloadType == 1) {
                            view.showChapterUpdated(bcp);
                        } else if (downloadType == 3) {
                            view.showChapterRemoved(bcp);
                        }
                    }
                }));
    }

    /**
     * Only sets the book id and shows the package as added; nothing is written to local storage on
     * this path.
     */
    private void deliverPackage(final String bookId, final BookCharpterPackage aPackage) {
        aPackage.bookId = bookId;
        view.showChapterAdded(aPackage);
    }

    /**
     * 从网络获取章节目录，本地已有章节时使用本地章节
     */
    private void onChapterListLoaded(final String tokenId, final String bookId, final int lack,
                                     final List<BookChapterItem> chapters) {

        // The remote range is requested even when local chapters exist, because the returned
        // package is still the carrier shown to the view.
        addDisposable(ApiManager.getInstance().getChapterPackageRange(tokenId, bookId, lack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookCharpterPackage>(view) {
                    @Override
                    protected void onSuccess(BookCharpterPackage bcp) {
                        // The book id is set before branching so the view receives it on both
                        // paths.
                        bcp.bookId = bookId;
                        // With no local chapters (null or size 0) the remote list is saved and
                        // shown through type 2. With, for example, 12 local chapters the remote
                        // list is discarded, the 12 are shown, and nothing is saved.
                        if (chapters == null || chapters.size() <= 0) {
                            dispatchChapterPackage(bcp, 2);
                        } else {
                            bcp.chapterList = chapters;
                            view.showChapters(bcp);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request shows the no-chapters state even when local chapters
                        // were found.
                        view.showNoChapters();
                    }
                }));
    }

    /**
     * The request runs with the loading helper, and the result goes to deliverPackage with the
     * caller's bookId.
     */
    public void loadChapterPackage(String tokenId, String bookId) {
        RxHelper.subscribeWithLoading(ApiManager.getInstance()
                        .getChapterPackage(tokenId, bookId),
                view, this, bcp -> deliverPackage(bookId, bcp));
    }

    /**
     * Reads the stored chapters for this book and the current member, then starts the remote step
     * with the same token, book and lack.
     */
    public void loadChapterList(final String tokenId, final String bookId, final int lack) {
        RxHelper.subscribeSimple(UserManager.getInstance().getChapterList(bookId, App.getMemberId()), this,
                new DataCallback<List<BookChapterItem>>() {
                    @Override
                    public void onSuccessData(List<BookChapterItem> chapters) {
                        onChapterListLoaded(tokenId, bookId, lack, chapters);
                    }
                });
    }

    /**
     * Each successful fetch is stamped, saved and reported through showChapterUpdated (type 1).
     */
    public void reloadChapters(String tokenId, final String bookId, int lack) {
        addDisposable(ApiManager.getInstance().getChapterPackageRange(tokenId, bookId, lack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookCharpterPackage>(view) {
                    @Override
                    protected void onSuccess(BookCharpterPackage bcp) {
                        bcp.bookId = bookId;
                        dispatchChapterPackage(bcp, 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showNoChapters();
                    }
                }));
    }

    /**
     * Each successful fetch is stamped, saved and reported through showChapterRemoved (type 3).
     */
    public void downloadAllChapters(String tokenId, final String bookId, int lack) {
        addDisposable(ApiManager.getInstance().getChapterPackageRange(tokenId, bookId, lack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookCharpterPackage>(view) {
                    @Override
                    protected void onSuccess(BookCharpterPackage bcp) {
                        bcp.bookId = bookId;
                        dispatchChapterPackage(bcp, 3);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showNoChapters();
                    }
                }));
    }
}
