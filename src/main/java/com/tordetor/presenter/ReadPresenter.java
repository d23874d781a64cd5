/*
 * Drives the reader screen's server work: chapter status, chapter removal, paying for chapters,
 * reporting reading time, and bulk downloading of chapter text into local storage. Two fields
 * track work in flight. disposable holds the latest loadBookStatus or removeBook request, so
 * starting either one cancels the other. subscription holds the running chapter download, so a new
 * download or detachView cancels it. A successful payment copies balances into the cached user,
 * persists it, then marks the chapter paid before notifying the view. All other requests go into
 * the base presenter's disposables.
 */
package com.tordetor.presenter;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookCharpterDetail;
import com.tordetor.bean.BookPay;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.BookStatusContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.BaseSubscriber;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.Logger;
import com.tordetor.utils.NetworkUtils;
import com.tordetor.utils.RxHelper;
import com.tordetor.utils.ToastUtil;
import com.tordetor.widget.page.TxtChapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * 阅读界面的实际操作
 */
public class ReadPresenter extends BasePresenter<BookStatusContract.BookStatusView> implements BookStatusContract.BookStatusPresenter {
    /**
     * Shared by loadBookStatus and removeBook: it is captured on subscribe and cleared on success,
     * so at most one of those two requests stays live.
     */
    private Disposable disposable;
    private final static String TAG = "ReadPresenter";
    /**
     * Set in the download subscriber's onStart, then used to cancel that download on a new
     * download or on detach.
     */
    private Subscription subscription;

    /**
     * 处理购买结果
     */
    private void handlePayResult(BookPay pay, int mode, String bookId, String chapterId) {
        // Only payStatus 1 changes any state; 0 and every other value leave the user and the view
        // untouched.
        if (pay.payStatus == 1) {
            //购买成功,更新本地用户信息
            if (mode != 1) {
                ToastUtil.showToast(view.getContext().getResources().getString(R.string.buy_success));
            }
            // Balance, coupon and membership fields come from the pay response and are stored in
            // App and persisted before the paid mark is written.
            User user = App.getCurrentUser();
            user.beanNum = pay.beanNum;
            user.couponNum = pay.couponNum;
            user.memberLv = pay.memberLv;
            user.memberExp = pay.memberExp;
            App.setUser(user);
            UserManager.getInstance().saveUser(user);
            notifyPaySuccess(bookId, chapterId);
        } else if (pay.payStatus == 0) {

        } else {
            int payStatus = pay.payStatus;
        }
    }

    /**
     * 记录购买完成并通知视图
     */
    private void notifyPaySuccess(final String bookId, final String chapterId) {
        // The view is told the chapter id only after markBookPaid completes, so it reacts after
        // the paid state is stored.
        RxHelper.subscribeSimple(UserManager.getInstance().markBookPaid(bookId, chapterId), this, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccessData(EmptyResult result) {
                view.showMessage(chapterId);
            }
        });
    }

    /**
     * 取消正在进行的请求
     */
    @Override
    public void detachView() {
        // Both tracked requests are cancelled on detach so their callbacks cannot reach a detached
        // view.
        super.detachView();
        if (subscription != null) {
            subscription.cancel();//取消正在进行的请求
        }
        if(disposable != null){
            disposable.dispose();//取消正在进行的请求
        }
    }

    /**
     * 上报阅读时长
     */
    public void reportReadTime(String tokenId, int seconds) {
        // On setStatus 1 the reported seconds are added locally, for example readTime 300 plus 60
        // gives 360, then the user is stored, persisted and showNightMode is called. Other
        // statuses change nothing.
        addDisposable(ApiManager.getInstance().getReadStatus(tokenId, seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookStatus>() {
                    @Override
                    protected void onSuccess(BookStatus readStatus) {
                        if(readStatus.setStatus==1){
                            User user =App.getCurrentUser();
                            user.readTime+=seconds;
                            App.setUser(user);
                            UserManager.getInstance().saveUser(user);
                            view.showNightMode();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The toast uses error_service when the network is available and no_net
                        // otherwise, and the load error view is shown in both cases.
                        ToastUtil.showToast(NetworkUtils.isNetworkAvailable() ? R.string.error_service : R.string.no_net);
                        view.showLoadError();
                    }
                }));
    }

    /**
     * 获取章节状态
     *
     * @param bookId 书籍标识
     * @param chapterNumber index
     */
    public void loadBookStatus(String bookId, int userSetting, int chapterNumber) {

        Observable<BaseBean<BookStatus>> bookStatus = ApiManager.getInstance().getBookStatus(bookId, 1, userSetting, chapterNumber);

        // Disposing here cancels any earlier status or removal request still running, so an older
        // reply cannot overwrite this one.
        if (disposable != null) {
            disposable.dispose();
        }

        // doOnSubscribe runs on the main thread because of the subscribeOn placed after it, so the
        // field is written on the same thread that later clears it.
        addDisposable(bookStatus.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable _disposable) {
                                disposable = _disposable;
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseBeanConsumer<BookStatus>() {
                            @Override
                            protected void onSuccess(BookStatus data) {
                                // Clearing the field on completion means a later call does not
                                // dispose a request that has already finished.
                                disposable = null;
                                view.showBookStatus(data);
                            }
                        }, new ErrorConsumer(true) {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                disposable = null;
                                // On error the view still gets a status, one built with -1, so it
                                // always receives a showBookStatus call.
                                view.showBookStatus(new BookStatus(-1));
                            }
                        })
        );
    }

    /**
     * Sends the buyChapter request and, on delStatus 1, calls setFollowed with the caller's index
     * and flag; any other status shows the order_fail toast. It also cancels a pending
     * loadBookStatus request, because both share the same field.
     */
    public void removeBook(String bookId, String sectionId, final int index, final boolean followed) {

        if (disposable != null) {
            disposable.dispose();
        }

        Observable<BaseBean<BookStatus>> bookStatus = ApiManager.getInstance().buyChapter(bookId, sectionId, index);

        addDisposable(bookStatus.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable _disposable) {
                                disposable = _disposable;
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseBeanConsumer<BookStatus>() {
                            @Override
                            protected void onSuccess(BookStatus data) {
                                disposable = null;
                                if(data.delStatus == 1){
                                    view.setFollowed(index, followed);
                                }
                                else ToastUtil.showToast(R.string.order_fail);
                            }
                        }, new ErrorConsumer(true))
        );
    }

    public void payOrder(String tokenId, String bookId, String chapterId, final int mode) {
        Observable<BaseBean<BookPay>> pay =
                ApiManager.getInstance().getBookPay(tokenId, bookId, chapterId);
        // Mode 1 subscribes with the error-view helper and every other mode with the loading
        // helper; both send the result to handlePayResult.
        if (mode != 1) {
            RxHelper.subscribeWithLoading(pay, view, this, new DataCallback<BookPay>() {
                @Override
                public void onSuccessData(BookPay bookPay) {
                    handlePayResult(bookPay, mode, bookId, chapterId);
                }
            });
        } else {
            RxHelper.subscribeWithErrorView(pay, view, this, new DataCallback<BookPay>() {
                @Override
                public void onSuccessData(BookPay bookPay) {
                    handlePayResult(bookPay, mode, bookId, chapterId);
                }
            });
        }
    }

    /**
     * 下载章节内容并保存到本地
     */
    public void downloadChapterDetails(final String bookId, final String sectionId,
                                       final List<TxtChapter> chapterList, final int translateStatus) {

        int chapterCount = chapterList.size();

        /*
         * 取消上一次的下载
         */
        if (subscription != null) {
            // Cancelling stops the earlier download before the new one starts, so two downloads
            // never write content for the same section at once.
            subscription.cancel();//取消正在进行的请求
        }

        List<Flowable<BaseBean<BookCharpterDetail>>> multipleChapterDetailObservables = new ArrayList<>(chapterList.size());
        // These two queues hold one entry per requested chapter, in request order, so the nth poll
        // matches the nth response from concat.
        final ArrayDeque<String> chapterTitles = new ArrayDeque<>();
        final ArrayDeque<String> chapterNumber = new ArrayDeque<>();

        // Non-members (type 0) fetch only chapters with lock 0, while members fetch every chapter.
        // For example, locks [0, 1, 0] give 2 requests for a non-member and 3 for a member.
        int memberOrderType = App.getCurrentUser().memberOrderType;
        //未锁定的章节，或会员时全部下载
        for (int i = 0; i < chapterCount; ++i) {
            TxtChapter chapter = chapterList.get(i);
            if (chapter.lock == 0 || memberOrderType != 0) {
                Flowable<BaseBean<BookCharpterDetail>> chapterObservable = ApiManager.getInstance()
                        .getChapterDetail(bookId, sectionId, chapter.chapterNumber);
                multipleChapterDetailObservables.add(chapterObservable);
                chapterTitles.add(chapter.getTitle());
                chapterNumber.add(chapter.chapterNumber + "");
            }
        }
        // concat subscribes to each request only after the previous one completes, so responses
        // arrive in list order and stay aligned with the queues. With no requests it completes at
        // once.
        Flowable.concat(multipleChapterDetailObservables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookCharpterDetail>(BookCharpterDetail.class) {
                    // The initialisers take the first queued chapter when the subscriber is built,
                    // and each onData saves under the current entry and then advances. With
                    // numbers [5, 6], the first response is saved under 5 and the fields then move
                    // to 6.
                    String title = chapterTitles.poll();
                    String chapterNumber1 = chapterNumber.poll();

                    @Override
                    protected void onData(BookCharpterDetail data) {

                        Logger.info(TAG, "onSuccessData");
                        // Content is stored under the section id and the chapter number as a
                        // string.
                        UserManager.getInstance().saveChapterContent(sectionId, chapterNumber1, data.content);
                        view.showReadMode();
                        title = chapterTitles.poll();
                        chapterNumber1 = chapterNumber.poll();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.info(TAG, "onError");
                        // showFontMode runs only when the failing chapter is the first chapter in
                        // the caller's list.
                        if (chapterList.get(0).getTitle().equals(title)) {
                            view.showFontMode();
                        }
                    }

                    @Override
                    public void onStart(Subscription s) {
                        // Asking for Integer.MAX_VALUE items up front lets every chapter flow
                        // without further requests, and the stored subscription lets later calls
                        // cancel the download.
                        s.request(Integer.MAX_VALUE);
                        subscription = s;
                    }
                });
    }
}
