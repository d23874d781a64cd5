/*
 * Shows a paged list of books for one category, drawn by BookRankHolder. The base fragment calls
 * fetchPage for each page. fetchPage reads categoryId, sortOrder and pageType at call time, so a
 * setter takes effect on the next request. reload restarts paging from the first page through the
 * presenter.
 */
package com.tordetor.fragment;

import android.os.Bundle;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.adapter2.BookRankHolder;
import com.tordetor.base.BaseMoreRefreshFragment;
import com.tordetor.base.ItemHolder;
import com.tordetor.base.ListPresenter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookCatogry;
import com.tordetor.model.ApiManager;

import io.reactivex.Observable;

public class BookCategoryFragment extends BaseMoreRefreshFragment<BookCatogry, BookCatogry.BookCatogryItem> {

    private int categoryId;

    private int sortOrder = 2;

    private int pageType = 1;

    @Override
    protected Observable<BaseBean<BookCatogry>> fetchPage(String token, int page) {
        // The token is taken from App.getTokenId() on every page request.
        return ApiManager.getInstance().getBookCategories(App.getTokenId(), page, categoryId, sortOrder, pageType);
    }

    @Override
    protected void onPostInit(Bundle savedInstanceState) {

        hideToolbar();
        super.onPostInit(savedInstanceState);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getEmptyMessageRes() {
        return R.string.empty_catogry;
    }

    @Override
    protected ItemHolder<BookCatogry.BookCatogryItem> createHolder() {
        return new BookRankHolder();
    }

    /**
     * Resets paging to index 0 and marks a refresh before asking for the first page. Nothing
     * happens before the presenter exists, and the presenter must be a
     * ListPresenter.MessagePresenter or the cast throws.
     */
    public void reload() {
        if (presenter != null) {
            pageIndex = 0;
            isRefreshing = true;
            ((ListPresenter.MessagePresenter) presenter).loadPageWithError(App.getTokenId(), pageIndex);
        }
    }
}
