package com.tordetor.base;

import android.content.Context;

/**
 * MVP 模式的协议接口
 */

public interface Contract {

    /**
     * View side of the MVP contract. showPageError and showPageEmpty take string resource ids.
     */
    interface View2 {

        void showLoading();

        void hideLoading();

        void showPageContent();

        Context getContext();

        void showPageLoading();

        void showContent();

        void showPageError(int messageRes);

        void showPageEmpty(int messageRes);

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
