/*
 * Shows the popular searches as a two-column grid and the user's past searches as a row of tags,
 * inside SearchActivity. Tapping a popular item or a tag starts a search in the host activity with
 * that item's book name or the tag's keywords. initData asks the presenter for the popular list
 * and reads the history from UserManager. When the popular list arrives, showHotSearches fills the
 * grid and draws the tags. The history is read and drawn again whenever the fragment is shown, and
 * the delete button clears it after the user confirms.
 */
package com.tordetor.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.activity.SearchActivity;
import com.tordetor.adapter2.SearchHotHolder;
import com.tordetor.base.BaseFragment2;
import com.tordetor.base.BaseRecyclerAdapter;
import com.tordetor.base.ItemHolder;
import com.tordetor.bean.Search;
import com.tordetor.bean.SearchHistory;
import com.tordetor.decoration.RectOffsetDecoration;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.SearchPresenter;
import com.tordetor.presenter.contract.SearchContract;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.DisplayUtils;
import com.tordetor.utils.EmptyResult;
import com.tordetor.widget.FlowViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchHotFragment extends BaseFragment2 implements SearchContract.SearchView {
    @BindView(R.id.show_hot)
    RecyclerView showHot;
    @BindView(R.id.show_history)
    FlowViewGroup showHistory;
    @BindView(R.id.group)
    Group group;
    @BindView(R.id.delete)
    ImageView delete;
    private BaseRecyclerAdapter adapter;
    /**
     * Read from UserManager. refreshHistory draws one tag per entry, and clearHistory empties this
     * list before redrawing.
     */
    private List<SearchHistory> searchHistory;

    private void refreshHistory(){
        // Old tags are removed first so repeated calls do not stack duplicates. With a null or
        // empty list the tag row is left empty.
        showHistory.removeAllViews();
        if(searchHistory == null || searchHistory.size()==0)
            return;
        for(int i=0;i<searchHistory.size();i++){
            View child = LayoutInflater.from(getContext()).inflate(R.layout.search_history_item,showHistory,false);
            TextView textView = child.findViewById(R.id.flow_text);
            textView.setText(searchHistory.get(i).keyWords);
            // A copy of i that the listener can capture. The keyword is looked up in searchHistory
            // at click time, not when the tag is built.
            int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ((SearchActivity)getContext()).search(searchHistory.get(index).keyWords);
                }
            });
            showHistory.addView(child);
        }
    }

    /**
     * Search results are not shown by this fragment, so this view callback does nothing.
     */
    @Override public void showSearchResult(int total,Search result) {
    }

    @Override public void showHotSearches(List<Search.SearchItem> hotItems) {
        adapter.replaceItems(hotItems);
        // The history tags are drawn together with the popular list, so the history read in
        // initData shows up when the popular results arrive.
        refreshHistory();
    }

    @Override protected void onPostInit(Bundle savedInstanceState) {
        // Rect takes left, top, right and bottom in that order, so the offsets are 10dp left, 10dp
        // top and none on the right or bottom.
        RectOffsetDecoration decoration = new RectOffsetDecoration(new Rect(DisplayUtils.dpToPx(10),DisplayUtils.dpToPx(10), 0,0));
        showHot.addItemDecoration(decoration);
        showHot.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The adapter is stored so that showHotSearches can fill it. Results must therefore
        // arrive after onPostInit.
        showHot.setAdapter(adapter = new BaseRecyclerAdapter<Search.SearchItem>() {
            @Override protected void onItemClick(View view, int position) {
                // A popular item starts a search for its bookName.
                Search.SearchItem item = getItem(position);
                ((SearchActivity)SearchHotFragment.this.getContext()).search(item.bookName);
            }

            @Override protected ItemHolder<Search.SearchItem> createItemHolder(int viewType) {
                return new SearchHotHolder();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                new ConfirmDialog(getContext(), getResources().getString(R.string.delete_search_tips), "", getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new ConfirmDialog.ConfirmListener() {
                    @Override public void onChoice(boolean isConfirm) {
                        // The history is cleared only when the user confirms. Cancelling leaves it
                        // as it is.
                        if(isConfirm)
                            clearHistory();
                    }
                }).show();
            }
        });
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_search_hot;
    }

    /**
     * The hot list comes back through showHotSearches. History is read from UserManager right
     * away.
     */
    @Override protected void initData() {
        super.initData();
        ((SearchContract.SearchPresenter)presenter).loadHotSearch(App.getTokenId());
        searchHistory = UserManager.getInstance().getSearchHistory();
    }

    protected SearchContract.SearchPresenter createPresenter() {
        // Supplies the presenter that initData casts to SearchContract.SearchPresenter to load the
        // popular list.
        return new SearchPresenter();
    }

    @Override
    public void showSearchEmpty() {

    }

    public void clearHistory(){
        // Clearing runs on the io scheduler and its result is delivered on the main thread,
        // because the callback updates the tag row.
        UserManager.getInstance().clearSearchHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override public void accept(EmptyResult emptyResult) {
                        // The in-memory list is emptied as well, so the redraw removes all tags.
                        searchHistory.clear();
                        refreshHistory();
                    }
                });
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The history is read again every time the fragment is shown, so the tags match
            // UserManager's current list.
            searchHistory = UserManager.getInstance().getSearchHistory();
            refreshHistory();
        }
    }
}
