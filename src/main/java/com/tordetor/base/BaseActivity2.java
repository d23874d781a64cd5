/*
 * Activity base for the presenter pattern. initWidget gets a presenter from createPresenter and
 * attaches this activity as its view, and onRelease detaches it again. The Contract.View2 calls
 * forward to BaseActivity's loading dialog and status helpers, and the page-state ones act only
 * when getLayoutResId returns 0.
 */
package com.tordetor.base;

import android.content.Context;

import com.tordetor.utils.LogoutHelper;

public abstract class BaseActivity2<T extends Contract.Presenter> extends BaseActivity implements Contract.View2 {
    protected T presenter;

    /**
     * The field is assigned before attachView runs, so anything reached from attachView that reads
     * this.presenter already finds it set.
     */
    private void attachPresenter(T presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }


    protected abstract T createPresenter();

    @Override
    protected void initWidget() {

        attachPresenter(createPresenter());

    }

    @Override
    protected void onRelease() {

        // detachView in BasePresenter clears the view and ends the presenter's subscriptions.
        presenter.detachView();
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context that presenters get through their view.
        return this;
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
