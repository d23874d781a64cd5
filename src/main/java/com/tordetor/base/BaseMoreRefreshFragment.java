/*
 * Fragment form of the paged list screen: pull-to-refresh and load-more over a RecyclerView. A
 * presenter from createRefreshPresenter fetches pages through fetchPage and fetchStatus and drives
 * the SmartRefreshLayout through callbacks. onPostInit builds the adapters and listeners, which
 * share pageIndex and isRefreshing with showLoadFailed; both fields are protected so subclasses
 * can read or set them. Received data is also passed to the onDataLoaded hook.
 */
package com.tordetor.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.BookDetailActivity;
import com.tordetor.adapter.HeaderFooterAdapter;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BaseData;
import com.tordetor.bean.BookStatus;

public abstract class BaseMoreRefreshFragment<D extends BaseData, I> extends BaseFragment2 implements ListPresenter.RefreshView {

    /**
     * Package-visible so the binding class in this package can assign it.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.smart)
    SmartRefreshLayout smartRefreshLayout;

    protected BaseRecyclerAdapter<I> itemAdapter;
    private HeaderFooterAdapter wrapAdapter;
    protected boolean isRefreshing;
    /**
     * Zero-based page index; a refresh resets it to 0 and each load-more raises it.
     */
    protected int pageIndex;

    private BaseRecyclerAdapter<I> createAdapter() {
        // Every view type gets a holder from createHolder, since viewType is not passed on.
        return new BaseRecyclerAdapter<I>() {

            @Override
            protected ItemHolder<I> createItemHolder(int viewType) {
                return BaseMoreRefreshFragment.this.createHolder();
            }

            @Override
            protected void onItemClick(View holder, int position) {
                // Items implementing BookIdProvider open BookDetailActivity with their book id
                // under "extra_bookId" and never reach onItemClicked; all other items go to that
                // hook.
                if (getItem(position) instanceof BookIdProvider) {
                    BookIdProvider data = (BookIdProvider) getItem(position);
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtra("extra_bookId", data.getBookId());
                    startActivity(intent);
                } else {
                    onItemClicked(getItem(position));
                }
            }
        };
    }

    protected void onItemClicked(I data) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_more_refresh;
    }

    @Override
    protected void initData() {
        // The first load uses loadPageWithError with the current pageIndex.
        super.initData();
        ((ListPresenter.MessagePresenter)presenter).loadPageWithError(App.getTokenId(), pageIndex);
    }

    /**
     * Turns off pull-to-refresh only; load-more is unaffected.
     */
    public void disableRefresh() {
        smartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onPostInit(Bundle savedInstanceState) {

        // When useCustomLayout returns true, itemAdapter and wrapAdapter stay null, so do
        // getRecyclerAdapter and getHeaderFooterAdapter, and the listeners below are still
        // attached.
        if (!useCustomLayout(recyclerView)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            View headerView = getHeaderView();
            itemAdapter = createAdapter();
            wrapAdapter = new HeaderFooterAdapter(itemAdapter);
            if (headerView != null) {
                wrapAdapter.addHeaderView(headerView);
            }
            recyclerView.setAdapter(wrapAdapter);
        }

        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                //从第一页重新加载
                isRefreshing = true;
                // isRefreshing is set before the request so that showLoadFailed closes the refresh
                // header if this request fails.
                pageIndex = 0;
                ((ListPresenter.MessagePresenter)presenter).loadPage(App.getTokenId(), pageIndex);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                //如果当前页数比总页数小，加载下一页
                pageIndex++;
                // pageIndex is raised before the check. With allPages 2 and pageIndex 0, it
                // becomes 1 and page 1 is requested; on the next pull it becomes 2, 2 > 2 fails
                // and no request is sent, but pageIndex stays 2.
                if (((RefreshPresenterImpl) presenter).currentData.allPages > pageIndex) {
                    isRefreshing = false;
                    ((ListPresenter.MessagePresenter)presenter).loadPage(App.getTokenId(), pageIndex);
                }
            }
        });
    }

    protected View getHeaderView() {
        return null;
    }

    protected abstract ItemHolder<I> createHolder();

    protected boolean useCustomLayout(RecyclerView recyclerView) {
        return false;
    }

    @Override
    protected Contract.Presenter createPresenter() {
        return createRefreshPresenter();
    }

    protected abstract io.reactivex.Observable<BaseBean<D>> fetchPage(String userId, int pageIndex);

    protected io.reactivex.Observable<BaseBean<BookStatus>> fetchStatus(String userId, Object item) {
        return null;
    }

    protected ListPresenter.MessagePresenter createRefreshPresenter() {

        return new RefreshPresenterImpl<D>() {

            @Override
            io.reactivex.Observable<BaseBean<D>> requestPage(String userId, int pageIndex) {
                return BaseMoreRefreshFragment.this.fetchPage(userId, pageIndex);
            }

            @Override
            io.reactivex.Observable<BaseBean<BookStatus>> requestStatus(String userId, Object item) {
                return BaseMoreRefreshFragment.this.fetchStatus(userId, item);
            }

            // Forwards received data to onDataLoaded, which does nothing unless overridden.
            @Override
            public void onDataReceived(D data) {
                BaseMoreRefreshFragment.this.onDataLoaded(data);
            }

            @Override
            void showSinglePage() {
                smartRefreshLayout.setEnableLoadMore(false);
            }

            @Override
            void finishRefresh() {
                smartRefreshLayout.finishRefresh(true);
            }

            @Override
            void finishLoadMore() {
                smartRefreshLayout.finishLoadMore(true);
            }

            @Override
            void showNoMoreData() {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

            // Turns load-more back on, undoing showSinglePage, before clearing the no-more-data
            // state.
            @Override
            void showHasMoreData() {
                smartRefreshLayout.setEnableLoadMore(true);
                smartRefreshLayout.resetNoMoreData();
            }
        };

    }

    protected void onDataLoaded(D data){

    }

    @Override
    public void showLoadFailed() {
        //数据请求结束后调用
        if (isRefreshing) {
            // A failure closes the refresh header when the last request was a refresh, and
            // otherwise closes the load-more footer.
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onItemMarkedRead(Object o) {

    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        return itemAdapter;
    }

    @Override
    public HeaderFooterAdapter getHeaderFooterAdapter() {
        return wrapAdapter;
    }

    @Override
    public boolean isRefreshing() {
        return isRefreshing;
    }
}
