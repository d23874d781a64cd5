/*
 * Activity base that keeps the BasePresenter made by createPresenter during initWidget and
 * releases it in onRelease. Its View2 calls forward to BaseActivity's loading dialog and status
 * helpers, and the page-state ones act only when getLayoutResId returns 0.
 */
package com.tordetor.base;

import android.content.Context;

import com.tordetor.utils.LogoutHelper;

/**
 * Like BaseActivity2, but the presenter is created without receiving this view. On release it gets
 * onRelease instead of detachView.
 */
public abstract class BaseActivity3<T extends BasePresenter> extends BaseActivity implements Contract.View2 {
    protected T presenter;

    /**
     * Called from initWidget, and the result stays in presenter until onRelease.
     */
    protected abstract T createPresenter();

    @Override
    protected void initWidget() {

        presenter = createPresenter();

    }

    @Override
    protected void onRelease() {
        // BasePresenter.onRelease is empty, so any release work here, including disposing
        // subscriptions, happens only if the subclass presenter overrides it.
        presenter.onRelease();
    }

    @Override
    public void showPageEmpty(int messageRes) {
        if (getLayoutResId() == 0) {
            showError(messageRes);
        }
    }

    @Override
    public void showPageError(int messageRes) {

        if (getLayoutResId() == 0) {
            showEmpty(messageRes);
        }
    }

    @Override
    public void showPageLoading() {
        if (getLayoutResId() == 0) {
            showLoadingStatus();
        }

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void logout() {
        LogoutHelper.logout(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showPageContent() {
        if (getLayoutResId() == 0) {
            showContent();
        }
    }

}
