/*
 * Asks the server to record a share of a book through getBookFlag and reports the outcome. At most
 * one request is live: a new call disposes the previous one, the disposable is captured on
 * subscribe and cleared on success, and detachView disposes whatever is left. A setStatus of 1
 * shows share success; anything else shows the fail_share toast, and request errors go to
 * ErrorConsumer.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookStatus;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.SimpleContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter extends BasePresenter<SimpleContract.SimpleView> implements SimpleContract.SimplePresenter {
    /**
     * Holds the share request in flight, or null once it has succeeded.
     */
    private Disposable disposable;

    @Override
    public void detachView() {
        super.detachView();
        if (disposable != null) {
            disposable.dispose();//取消正在进行的请求
        }
    }

    public void shareBook(String tokenId, String bookId) {

        Observable<BaseBean<BookStatus>> bookStatus = ApiManager.getInstance().getBookFlag(tokenId, bookId);

        // Disposing before subscribing drops any reply from an earlier share request.
        if (disposable != null) {
            disposable.dispose();
        }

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
                                // Cleared on success so a later call or detach does not dispose a
                                // finished request.
                                disposable = null;
                                //分享成功
                                if (data.setStatus == 1) {
                                    view.showShareSuccess();
                                } else ToastUtil.showToast(R.string.fail_share);
                            }
                        }, new ErrorConsumer(true))
        );
    }
}
