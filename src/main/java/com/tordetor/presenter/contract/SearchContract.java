/*
 * Declares hot search loading, a first search, and loading more results for the same type and
 * text. The view shows results per type, a hot search list or an empty result.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.Search;

import java.util.List;

public interface SearchContract extends Contract {

    interface SearchView extends Contract.View2 {
        void showSearchResult(int type, Search search);

        void showHotSearches(List<Search.SearchItem> items);

        void showSearchEmpty();
    }

    interface SearchPresenter extends Presenter<SearchView> {
        void loadHotSearch(String memberId);

        void searchBooks(String memberId, int type, String search);

        void loadMoreBooks(String memberId, int type, String search);
    }
}
