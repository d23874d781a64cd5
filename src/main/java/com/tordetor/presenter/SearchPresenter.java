/*
 * Serves the search screen: hot keywords, the first page of results, and further pages. The first
 * two go through RxHelper.subscribeSilently and pass the result straight to the view.
 * loadMoreBooks subscribes directly so it can ignore empty pages and report errors as an empty
 * result. lack and keyword are passed to the API unchanged.
 */
package com.tordetor.presenter;

import com.tordetor.base.BasePresenter;
import com.tordetor.bean.Search;
import com.tordetor.model.ApiManager;
import com.tordetor.presenter.contract.SearchContract;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.DataCallback;
import com.tordetor.utils.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    @Override
    public void loadHotSearch(String tokenId) {
        RxHelper.subscribeSilently(ApiManager.getInstance().getHotSearch(tokenId), view, this,
                new DataCallback<Search>() {
                    @Override
                    public void onSuccessData(Search search) {
                        view.showHotSearches(search.keyWordsList);
                    }
                });
    }

    @Override
    public void searchBooks(final String tokenId, int lack, final String keyword) {
        RxHelper.subscribeSilently(ApiManager.getInstance().searchBooks(tokenId, lack, keyword), view, this,
                new DataCallback<Search>() {
                    @Override
                    public void onSuccessData(Search search) {
                        // The total size is passed alongside the page so the view can size its
                        // result list.
                        view.showSearchResult(search.totalSize, search);
                    }
                });
    }

    @Override
    public void loadMoreBooks(final String tokenId, int lack, final String keyword) {
        addDisposable(ApiManager.getInstance().searchBooks(tokenId, lack, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<Search>() {
                    @Override
                    protected void onSuccess(Search search) {
                        // A page with null or no books triggers no callback, so the results
                        // already shown stay as they are.
                        if (search.bookInfos != null && search.bookInfos.size() > 0)
                            view.showSearchResult(search.totalSize, search);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every error, network or otherwise, is reported as an empty search.
                        view.showSearchEmpty();
                    }
                }));
    }
}
