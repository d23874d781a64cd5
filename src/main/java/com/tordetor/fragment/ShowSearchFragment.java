/*
 * Shows search results as a list with a total count, pull-to-refresh and load-more, inside
 * SearchActivity. The refresh and load-more gestures are passed to the host activity. The host
 * then calls back showSearchResults with the results or finishLoading on failure, and these close
 * the matching indicator. The list adapter is created the first time results arrive.
 */
package com.tordetor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tordetor.R;
import com.tordetor.activity.SearchActivity;
import com.tordetor.adapter2.BookCityRecommendHolder;
import com.tordetor.base.BaseFragment;
import com.tordetor.base.BaseListAdapter;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.Search;

import java.util.List;

public class ShowSearchFragment extends BaseFragment {
    @BindView(R.id.show_search)
    RecyclerView showSearch;
    @BindView(R.id.showTotal)
    TextView showTotal;
    @BindView(R.id.smart)
    SmartRefreshLayout smartRefreshLayout;
    BaseRecyclerAdapter adapter;

    public void showSearchResults(int total,List<Search.SearchItem> items,boolean isRefresh){
        // The count text is updated on every call, including a total of zero.
        showTotal.setText(String.format(getContext().getResources().getString(R.string.search_count_hint),total));
        // The layout manager and adapter are set up once, on the first results. Later calls reuse
        // them.
        if(adapter == null){
            showSearch.setLayoutManager(new LinearLayoutManager(getContext()));
            showSearch.setAdapter(adapter = new BaseListAdapter<Search.SearchItem>(getContext()) {
                @Override protected ItemHolder<Search.SearchItem> createItemHolder(int type) {
                    return new BookCityRecommendHolder();
                }
            });
        }
        // A refresh replaces the whole list, and a load-more appends to it. Each closes its own
        // indicator and reports success.
        if(isRefresh) {
            smartRefreshLayout.finishRefresh(true);
            adapter.replaceItems(items);
        }else {
            smartRefreshLayout.finishLoadMore(true);
            adapter.addItems(items);
        }
    }

    /**
     * Passing false closes the indicator and reports that the load failed.
     */
    public void finishLoading(boolean isRefresh){
        if (isRefresh) {
            smartRefreshLayout.finishRefresh(false);
        } else {
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override protected void onPostInit(Bundle savedInstanceState) {
        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((SearchActivity)getContext()).refresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((SearchActivity)getContext()).loadNextPage();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled){
        // When this is off, the load-more gesture is disabled, so onLoadMore no longer asks the
        // activity for the next page.
        smartRefreshLayout.setEnableLoadMore(enabled);
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_show_search;
    }

    public void finishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }
}
