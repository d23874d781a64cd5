/*
 * Drives a paged list. requestPage supplies each page, and loadPage and loadPageWithError pass
 * non-empty results to handlePage, which updates the load-more state and fills the view's adapter.
 * The view's isRefreshing decides whether a page replaces the list or is appended to it.
 * markItemRead sends a status request and keeps only the latest one alive through
 * pendingDisposable. Subclasses supply the requests and the refresh and load-more callbacks.
 */
package com.tordetor.base;

import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BaseData;
import com.tordetor.bean.BookStatus;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.ErrorConsumer;
import com.tordetor.utils.RxHelper;

public abstract class RefreshPresenterImpl<D extends BaseData>
        extends BasePresenter<ListPresenter.RefreshView> implements ListPresenter.MessagePresenter {
    public D currentData;

    /**
     * handlePage reads page as zero-based: with allPages 5, page 4 is the last one.
     */
    abstract io.reactivex.Observable<BaseBean<D>> requestPage(String userId, int page);

    /**
     * Subclasses that use markItemRead must override this. The base returns null, and the chain in
     * markItemRead cannot be built on null.
     */
    io.reactivex.Observable<BaseBean<BookStatus>> requestStatus(String userId, Object item) {
        return null;
    }

    /**
     * Called from handlePage before currentData is replaced, so an override still sees the
     * previous page there.
     */
    public void onDataReceived(D data) {

    }

    abstract void showSinglePage();

    abstract void finishRefresh();

    abstract void finishLoadMore();

    abstract void showNoMoreData();

    abstract void showHasMoreData();

    @Override
    public void loadPage(String userId, int page) {
        RxHelper.subscribeSilently(requestPage(userId, page), view, this, new DataCallback<D>() {

            @Override
            public void onSuccessData(D data) {

                // A response with allPages 0 leaves the adapter untouched, ends a pull-down and
                // reports showPageEmpty.
                if (data.allPages == 0) {
                    if (view.isRefreshing()) {
                        finishRefresh();
                    }
                    view.showPageEmpty(view.getEmptyMessageRes());
                } else {
                    handlePage(data, page);

                }

            }
        });
    }

    /**
     * Example with allPages 3: a refresh with page 0 calls showHasMoreData and replaces the list.
     * Loading page 1 changes no flag and appends. Page 2 meets 3 - 1 <= 2, so it calls
     * showNoMoreData and appends. With allPages 1, showSinglePage is called whatever the refresh
     * state.
     */
    private void handlePage(D data, int page) {

        onDataReceived(data);

        currentData = data;

        if (data.allPages == 1) {
            showSinglePage();
        } else if (view.isRefreshing()) {
            showHasMoreData();
        } else if (data.allPages - 1 <= page) {
            showNoMoreData();
        }

        // replaceItems notifies at once, while addItems posts its notify to a later loop turn.
        if (view.isRefreshing()) {
            finishRefresh();
            view.getRecyclerAdapter().replaceItems(data.getList());

        } else {
            finishLoadMore();

            view.getRecyclerAdapter().addItems(data.getList());
        }

        // When the view wraps the list in a HeaderFooterAdapter, that wrapper is notified as well.
        if(view.getHeaderFooterAdapter() != null)
        view.getHeaderFooterAdapter().notifyDataSetChanged();

    }


    /**
     * Holds the subscription of the latest markItemRead request until its success arrives. It is
     * not cleared on error.
     */
    private io.reactivex.disposables.Disposable pendingDisposable;

    @Override
    public void markItemRead(String userId, Object item) {
        io.reactivex.Observable<BaseBean<BookStatus>> request = requestStatus(userId, item);
        // Disposing the earlier request stops its success from reaching the view once a newer
        // request has started. It stays in the composite until detachView.
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }

        addDisposable(request
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        pendingDisposable = disposable;
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookStatus>() {
                    @Override
                    protected void onSuccess(BookStatus data) {
                        pendingDisposable = null;
                        // Only setStatus 1 reaches onItemMarkedRead, and any other value ends
                        // silently.
                        if (data.setStatus == 1) {
                            view.onItemMarkedRead(item);
                        }
                    }
                }, new ErrorConsumer(true)));
    }


    @Override
    public void loadPageWithError(String userId, int page) {
        // Unlike in loadPage, failures here go to view.showLoadFailed.
        addDisposable(requestPage(userId, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<D>(view) {
                    @Override
                    protected void onSuccess(D data) {
                        // An empty result only reports showPageEmpty, and no finishRefresh is
                        // called on this path.
                        if (data.allPages == 0) {
                            view.showPageEmpty(view.getEmptyMessageRes());
                            return;
                        }
                        // A null list or a pageSize of 0 returns without touching the adapter;
                        // the view has only been told to show its content.
                        if (data.getList() == null || data.pageSize == 0) {
                            return;
                        }
                        handlePage(data, page);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.showLoadFailed();
                    }
                }));
    }
}
