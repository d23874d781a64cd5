package com.tordetor.base;

import android.content.Context;

/**
 * MVP 模式的协议接口
 */

public interface Contract {

    /**
     * View side of the MVP contract. onPageLoaded and onPageChanged take page indexes.
     */
    interface View2 {

        void showLoading();

        void hideLoading();

        void showError();

        Context getContext();

        void onRetry();

        void showContent();

        void onPageLoaded(int pageIndex);

        void onPageChanged(int index);

        void logout();

    }

    /**
     * Presenter side. T is the view passed to attachView.
     */
    public interface Presenter<T> {

        void detachView();

        void attachView(T view);

    }
}
