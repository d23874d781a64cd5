/*
 * Pays for a book's chapter range, then downloads its pages. payForBook sends the payment request
 * with a loading view, and handlePayStatus acts on the returned payStatus. Only status 1 updates
 * the stored user and starts downloadPages. That method loads pages 1 to pages in sequence and
 * calls showAccount once every page has loaded.
 */
package com.tordetor.presenter;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookPay;
import com.tordetor.bean.User;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.AccountContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.RxHelper;
import com.tordetor.utils.ToastUtil;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BookPayPresenter extends BasePresenter<AccountContract.AccountView> implements AccountContract.AccountPresenter {


    public void payForBook(String memberId, final String bookId, final String chapterId, final String lastChapterId, final int pages) {
        // subscribeWithLoading shows the view's loading state around this request, unlike the
        // silent calls elsewhere.
        io.reactivex.Observable observable = ApiManager.getInstance().payBook(memberId, bookId, chapterId , lastChapterId) ;
        RxHelper.subscribeWithLoading(observable, this.view, this, new DataCallback<BookPay>() {
            @Override
            public void onSuccessData(BookPay bookPay) {
                handlePayStatus(bookId, pages, chapterId, lastChapterId, bookPay);
            }
        });
    }

    private void handlePayStatus(final String bookId,final int pages,final String chapterId,final String lastChapterId,BookPay bookPay) {
        // Status 1 records an analytics event through MobclickAgent and App.logEvent, then updates
        // the user. Status 0 calls showLoginSuccess and status 2 calls showProgress. Any other
        // value is ignored.
        if(bookPay.payStatus == 1){
            MobclickAgent.onEvent(view.getContext(), "DOWNLOAD_CHARGE", "下载付费人数");
            App.logEvent("下载付费人数");
            //更新本地用户信息
            User user = App.getCurrentUser();
            // The bean and coupon counts from the pay response replace the user's. The user is set
            // in App and saved before the download starts.
            user.beanNum = bookPay.beanNum;
            user.couponNum = bookPay.couponNum;
            App.setUser(user);
            UserManager.getInstance().saveUser(user);
            downloadPages(bookId, pages, chapterId,lastChapterId);
        }else if(bookPay.payStatus == 0){
            view.showLoginSuccess();
        }else if(bookPay.payStatus == 2){
            view.showProgress();
        }
    }

    private Subscription subscription;
    private void downloadPages(String bookId, int pages, final String chapterId, final String lastChapterId) {
        // A download already in progress is cancelled before a new one begins, so only the latest
        // payment's pages keep loading.
        if(subscription!=null){
            subscription.cancel();
        }
        List<Flowable<EmptyResult>> list = new ArrayList<>();
        // Flowable.concat subscribes to each page only after the previous one completes. When
        // pages is 0 or less the list is empty, so concat completes at once and showAccount runs
        // with no page loaded.
        for(int i=1;i<=pages;i++){
            Flowable<EmptyResult> flowable = UserManager.getInstance().loadPage(bookId, i);
            list.add(flowable);
        }
        Flowable.concat(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyResult>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Integer.MAX_VALUE is requested up front, so each page's results flow
                        // without further requests.
                        s.request(Integer.MAX_VALUE);
                        subscription = s;
                    }

                    @Override
                    public void onNext(EmptyResult result) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // The first failing page ends the whole chain: later pages are not loaded
                        // and showAccount is not called.
                        ToastUtil.showToast(R.string.down_error);
                    }

                    @Override
                    public void onComplete() {
                        view.showAccount(chapterId, lastChapterId);
                    }
                });
    }


}
