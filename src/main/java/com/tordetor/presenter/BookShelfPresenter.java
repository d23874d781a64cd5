/*
 * Keeps the bookshelf in step between local storage and the server, and loads sign-in and big-gift
 * status for the same screen. syncShelf reads the local shelf, loadAndSyncShelf then fetches the
 * remote shelf, and mergeShelf joins the two, saves the result and shows it. removeFromShelf asks
 * the server first and removes books locally only if it agrees. Each step of the sync chain
 * disposes the chain stored in subscription before starting its own.
 */
package com.tordetor.presenter;

import com.tordetor.base.BasePresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BigGiftStatus;
import com.tordetor.bean.BookShelf;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.SignStatus;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.contract.SignInContract;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BookShelfPresenter extends BasePresenter<SignInContract.SignInView> implements SignInContract.SignInPresenter {

    /**
     * Shows the big-gift status with no loading view, and only on success.
     */
    @Override
    public void loadBigGift(String memberId) {
        Observable observable = ApiManager.getInstance().getBigGiftStatus(memberId);
        RxHelper.subscribeWithoutLoading(observable, this, new DataCallback<BigGiftStatus>() {
            @Override
            public void onSuccessData(BigGiftStatus status) {
                BookShelfPresenter.this.view.showBigGift(status);
            }
        });
    }

    /**
     * One field holds the current sign-in chain. Each step hands the chain it held to dispose() before
     * overwriting the field, so the three steps replace one another.
     */
    Disposable subscription;
    @Override
    public void syncShelf(final String memberId, final String userId) {
        // Step one of the sync. The local shelf of userId is read first, and the server is not
        // contacted until it arrives.
        Observable<List<BookShelfItem>> observable = UserManager.getInstance().getLocalShelf(userId);
        if(subscription!=null){
            subscription.dispose();
        }
        subscription = RxHelper.subscribeSimple(observable, this, new DataCallback<List<BookShelfItem>>() {
            @Override
            public void onSuccessData(List<BookShelfItem> bookShelfItems) {
                loadAndSyncShelf(bookShelfItems, memberId, userId);
            }
        });
    }
    private void loadAndSyncShelf(final List<BookShelfItem> shelfItems, String memberId, final String userId) {
        // Step two. The remote shelf is fetched silently, and the local list read in step one is
        // carried along to the merge.
        Observable<BaseBean<BookShelf>> observable = ApiManager.getInstance().getBookShelf(memberId);
        if(subscription!=null){
            subscription.dispose();
        }
        subscription = RxHelper.subscribeSilently(observable, this.view, this, new DataCallback<BookShelf>() {
            @Override
            public void onSuccessData(BookShelf bookShelf) {
                mergeShelf(shelfItems, bookShelf.shelfList, userId);
            }
        });
    }

    /**
     * Step three. mergedItems is the one list that is both saved and shown. Which consumer fills
     * it depends on whether the local shelf was empty.
     */
    private void mergeShelf(final List<BookShelfItem> shelfItems, final List<BookShelfItem> remoteItems, final String userId) {
        final List<BookShelfItem> mergedItems = new ArrayList<>();
        Observable<EmptyResult> result;
        // Fills mergedItems on subscribe, before the save runs
        Consumer<Disposable> consumer;
        // With a local shelf, only local books that also appear remotely are kept, and remote-only
        // books are added after them. Every local book has empty and select reset, even one that
        // is not kept. A local book matching two remote entries is added twice.
        if(shelfItems.size()>0){
            result = UserManager.getInstance().saveBookShelf(mergedItems);
            if(subscription!=null){
                subscription.dispose();
            }
            consumer = new Consumer<Disposable>(){
                @Override
                public void accept(Disposable disposable) {
                    for(int i=0;i<shelfItems.size();i++){
                        BookShelfItem localBook = shelfItems.get(i);
                        localBook.empty = false;
                        localBook.select = false;
                        for(int j=0;j<remoteItems.size();j++){
                            BookShelfItem remoteBook = remoteItems.get(j);
                            if(localBook.bookId.equals(remoteBook.bookId)){
                                localBook.bookCoverimg = remoteBook.bookCoverimg;
                                localBook.bookName = remoteBook.bookName;
                                // The update flag is only ever raised here, never cleared. For
                                // example, local updateTime 100 against remote 200 sets update to
                                // true. A local updateTime of 0 leaves the flag unchanged.
                                if(!localBook.update && localBook.updateTime>0 && localBook.updateTime<remoteBook.updateTime){
                                    localBook.update = true;
                                }
                                // The local object is kept, now holding the remote cover and name.
                                // The matching remote object is not added.
                                mergedItems.add(localBook);
                            }
                        }
                    }
                    for(int j=0;j<remoteItems.size();j++){
                        BookShelfItem remoteBook = remoteItems.get(j);
                        boolean local = false;
                        for(int i=0;i<shelfItems.size();i++){
                            // The flag becomes true if any local book has the same bookId, and the
                            // scan does not stop early.
                            local |= shelfItems.get(i).bookId.equals(remoteBook.bookId);
                        }
                        if(!local){
                            remoteBook.memberId = userId;
                            // Remote-only books are tied to this user. For example, bookId "42"
                            // with userId "7" gets id "42_7".
                            remoteBook.id = remoteBook.bookId + "_" + userId;
                            mergedItems.add(remoteBook);
                        }
                    }
                }
            };
        }else{
            result = UserManager.getInstance().saveBookShelf(mergedItems);
            if(subscription!=null){
                subscription.dispose();
            }
            consumer = new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    // With no local books, every remote item is kept as it is and given the same
                    // memberId and id assignment.
                    mergedItems.addAll(remoteItems);
                    for(int i=0;i<mergedItems.size();i++){
                        BookShelfItem item = mergedItems.get(i);
                        item.memberId = userId;
                        item.id = item.bookId + "_" + userId;
                    }
                }
            };
        }
        // The save runs on the io scheduler. doOnSubscribe fills mergedItems on the main thread.
        // The merged list is shown only after the save succeeds, and ErrorConsumer handles
        // failures.
        subscription =result.subscribeOn(Schedulers.io())
                .doOnSubscribe(consumer)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override
                    public void accept(EmptyResult emptyResult) {
                        view.showShelfBooks(mergedItems);
                    }
                }, new ErrorConsumer(view));
        addDisposable(subscription);
    }



    @Override
    public void removeFromShelf(final String memberId, final List<BookShelfItem> shelfItems) {
        // The book ids are joined with commas, and the last comma is cut off. Items a and b give
        // "a,b," and then "a,b".
        StringBuilder ids = new StringBuilder();
        for (BookShelfItem shelfItem : shelfItems) {
            ids.append(shelfItem.bookId);
            ids.append(",");
        }
        String idString = ids.toString().substring(0, ids.toString().length() - 1);
        Observable<BaseBean<BookStatus>> observable = ApiManager.getInstance().getBookState(memberId, idString);
        RxHelper.subscribeWithLoading(observable, view, this, new DataCallback<BookStatus>() {
            @Override
            public void onSuccessData(BookStatus status) {
                // Only delStatus 1 leads to local removal. Any other status leaves the shelf
                // untouched and tells the view nothing.
                if(status.delStatus == 1){
                    removeBooks( shelfItems);
                }
            }
        });

    }

    private void removeBooks(final List<BookShelfItem> shelfItems) {
        Observable<EmptyResult> removeObservable = UserManager.getInstance().removeBookShelf( shelfItems);
        RxHelper.subscribeSimple(removeObservable, this, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccessData(EmptyResult emptyResult) {
                // The view is told which items were removed only after the local removal succeeds.
                view.showBooksRemoved(shelfItems);
            }
        });

    }

    @Override
    public void loadSignStatus(String memberId) {
        // The sign-in status is loaded without a loading view and shown only on success.
        Observable observable = ApiManager.getInstance().getSignStatus(memberId);
        RxHelper.subscribeWithoutLoading(observable, this, new DataCallback<SignStatus>() {
            @Override
            public void onSuccessData(SignStatus signStatus) {
                view.showSignStatus(signStatus);
            }
        });
    }
}
