/*
 * Adds a book to the shelf, either only locally or first on the server and then locally.
 * addToShelfRemote subscribes the book on the server. Only an addStatus of 1 leads on to
 * addToShelf, which saves the item locally and then shows it in the view.
 */
package com.tordetor.presenter;

import com.tordetor.R;
import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.BookStatus;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.ShelfContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.NetworkUtils;
import com.tordetor.utils.RxHelper;
import com.tordetor.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShelfAddPresenter extends BasePresenter<ShelfContract.ShelfView> implements ShelfContract.ShelfPresenter {

    public void addToShelf(final BookShelfItem shelfItem) {
        Observable<EmptyResult> observable = UserManager.getInstance().addBookShelfItem(shelfItem);
        RxHelper.subscribeSimple(observable, this, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccessData(EmptyResult result) {
                // The view gets the item only after the local save succeeds.
                view.showShelfItem(shelfItem);
            }
        });
    }

    public void addToShelfRemote(String memberId, final BookShelfItem shelfItem) {
        Disposable subscribe = ApiManager.getInstance().subscribeBook(memberId, shelfItem.bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookStatus>() {
                    @Override
                    protected void onSuccess(BookStatus bookStatus) {
                        // Any other addStatus stores nothing locally and tells the view nothing.
                        // The request's Disposable is registered through addDisposable.
                        if(bookStatus.addStatus == 1){
                            addToShelf(shelfItem);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On a request error, the toast text is chosen by network state:
                        // R.string.error_service with a network, otherwise R.string.no_net. The
                        // view is then asked to show its empty shelf.
                        ToastUtil.showToast(NetworkUtils.isNetworkAvailable()?R.string.error_service:R.string.no_net);
                        view.showEmptyShelf();
                    }
                });
        this.addDisposable(subscribe);
    }


}
