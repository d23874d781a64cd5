/*
 * Pairs a paged-list presenter contract with the view it drives. MessagePresenter loads pages and
 * marks items read, and RefreshView supplies the adapters, the refresh state and the empty-message
 * resource.
 */
package com.tordetor.base;

import com.tordetor.adapter.HeaderFooterAdapter;

public interface ListPresenter extends Contract {

    interface MessagePresenter extends Contract.Presenter<RefreshView> {

        void loadPage(String userId, int page);

        void markItemRead(String userId, Object item);

        void loadPageWithError(String userId, int page);

    }


    interface RefreshView extends Contract.View2 {

        int getEmptyMessageRes();

        /**
         * A raw BaseRecyclerAdapter, into which RefreshPresenterImpl puts each page's list, either
         * replacing or appending.
         */
        BaseRecyclerAdapter getRecyclerAdapter();

        boolean isRefreshing();

        void showLoadFailed();

        void onItemMarkedRead(Object item);

        HeaderFooterAdapter getHeaderFooterAdapter();

    }

}
