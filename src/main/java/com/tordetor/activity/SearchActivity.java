/*
 * Runs a book search screen: a custom toolbar holds the input, back, clear and search views, and
 * three fragments share one container, with each transaction showing exactly one of the hot, empty
 * and results fragments. A search from the button or the keyboard's search action goes through
 * search(), which resets paging, saves history and asks the presenter for page 0. The SearchView
 * callbacks showSearchResult and showSearchEmpty then pick the visible fragment and feed the
 * results fragment. refresh() and loadNextPage() reuse the stored keyword and page index, and
 * loadNextPage() reads the page count from the last stored result.
 */
package com.tordetor.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.Search;
import com.tordetor.bean.SearchHistory;
import com.tordetor.fragment.SearchEmptyFragment;
import com.tordetor.fragment.SearchHotFragment;
import com.tordetor.fragment.ShowSearchFragment;
import com.tordetor.model.UserManager;
import com.tordetor.presenter.SearchPresenter;
import com.tordetor.presenter.contract.SearchContract;

import java.util.List;

public class SearchActivity extends BaseActivity2 implements SearchContract.SearchView {

    EditText searchInput;
    private SearchHotFragment hotFragment;
    private SearchEmptyFragment emptyFragment;
    private ShowSearchFragment showSearchFragment;

    /**
     * Zero-based index of the last requested page; search() and refresh() set it to 0, and each
     * loadNextPage() call raises it by one.
     */
    private int pageIndex;
    /**
     * Last value passed to showSearchResult, kept even when it holds no books; loadNextPage()
     * reads its allPages.
     */
    private Search searchResult;
    /**
     * True until the first page after search() or refresh() has been passed to showSearchResults
     * or finishLoading; paging requests set it to false.
     */
    private boolean firstPage;
    /**
     * Query of the last search(), reused by refresh() and loadNextPage().
     */
    private String keyword;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        MobclickAgent.onEvent(this, "SEARCH_PAGE", "进入搜索页数");
        App.logEvent("进入搜索页数");
        View toolbar = setCustomToolbar(R.layout.toolbar_search);
        searchInput = toolbar.findViewById(R.id.search_et);
        View backview = toolbar.findViewById(R.id.back_ll);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final View clearButton = toolbar.findViewById(R.id.clear);
        View searchBtn = toolbar.findViewById(R.id.search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text decides, so whitespace-only input does nothing, and the trimmed
                // value is what gets searched: " abc " searches "abc".
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when a focused view with a window token exists;
                    // otherwise this step is skipped.
                    if (manager.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    search(searchInput.getText().toString().trim());
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text only shows the clear button; emptying the field, by the clear
                // button or by deleting, also returns to the hot fragment.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // The fragment fields are read when the text changes, so this relies on
                    // initView having created them further down before any edit happens.
                    getSupportFragmentManager().beginTransaction().show(hotFragment).hide(emptyFragment).hide(showSearchFragment).commit();
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                    // Blank input never starts a search, as with the button.
                    if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        search(searchInput.getText().toString().trim());
                    }
                    // Returns true for the search action even when the text is blank, consuming
                    // it; other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
        hotFragment = new SearchHotFragment();
        emptyFragment = new SearchEmptyFragment();
        showSearchFragment = new ShowSearchFragment();

        // All three fragments are added to the same container once and afterwards only shown or
        // hidden, so each keeps its state between searches.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, hotFragment).add(R.id.frame_content, emptyFragment)
                .add(R.id.frame_content, showSearchFragment).show(hotFragment).hide(emptyFragment)
                .hide(showSearchFragment).commit();
    }

    protected SearchContract.SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showHotSearches(List<Search.SearchItem> searchBookItems) {
    }

    @Override
    public void showSearchResult(int page, Search search) {
        searchResult = search;
        // A null or empty book list shows the empty fragment and returns without changing
        // firstPage or the load-more setting.
        if (search.bookInfos == null || search.bookInfos.size() == 0) {
            getSupportFragmentManager().beginTransaction().show(emptyFragment).hide(hotFragment).hide(showSearchFragment).commit();
            return;
        }
        getSupportFragmentManager().beginTransaction().show(showSearchFragment).hide(emptyFragment).hide(hotFragment).commit();
        // firstPage is passed before it is cleared, so only the first page after search() or
        // refresh() goes in with true.
        showSearchFragment.showSearchResults(page, search.bookInfos, firstPage);
        firstPage = false;
        // A single-page result turns load-more off. Any other page count turns it back on.
        if (search.allPages == 1) {
            showSearchFragment.setLoadMoreEnabled(false);
        } else {
            showSearchFragment.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void showSearchEmpty() {
        // Only ends the results fragment's loading state; the visible fragment stays as it is.
        showSearchFragment.finishLoading(firstPage);
    }

    /**
     * 搜索操作
     */
    public void search(String key) {
        // Paging state is reset before the request so later loadNextPage() calls count up from
        // page 0.
        pageIndex = 0;
        firstPage = true;
        keyword = key;
        // Writing the key back keeps the field in step with the search and fires the text watcher,
        // which shows the clear button; the cursor then moves to the end, index 3 for "abc".
        searchInput.setText(key);
        searchInput.setSelection(key.length());
        // History is saved before the request is sent, whatever the request's outcome.
        UserManager.getInstance().saveSearchHistory(new SearchHistory(key));

        ((SearchContract.SearchPresenter) presenter).searchBooks(App.getTokenId(), pageIndex, key);
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Restarts the stored keyword at page 0 through the presenter's load-more call, with firstPage
     * set so the answer is handled as a first page.
     */
    public void refresh() {
        firstPage = true;
        pageIndex = 0;
        ((SearchContract.SearchPresenter) presenter).loadMoreBooks(App.getTokenId(), pageIndex, keyword);
    }

    public void loadNextPage() {
        // Incremented before the check, and it stays incremented when no request is sent. With
        // allPages = 3, pages 1 and 2 load, and the third call (index 3) goes to finishLoadMore().
        pageIndex += 1;
        // With no result yet, searchResult is null and the call only triggers finishLoadMore().
        if (searchResult != null && searchResult.allPages > pageIndex) {
            firstPage = false;
            ((SearchContract.SearchPresenter) presenter).loadMoreBooks(App.getTokenId(), pageIndex, keyword);
        }else {
            showSearchFragment.finishLoadMore();
        }
    }

}
