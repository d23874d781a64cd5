package com.tordetor.base;

import android.content.Context;

import com.tordetor.utils.LogoutHelper;

/**
 * Activity base that creates its presenter in initWidget and hands it this view. onRelease
 * detaches it again.
 */
public abstract class BaseActivity2<T extends Contract.Presenter> extends BaseActivity implements Contract.View2 {
    protected T presenter;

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
        return this;
    }

    @Override
    public void onPageChanged(int page) {
        // The status methods here act only when the subclass reports layout id 0.
        if (getLayoutResId() == 0) {
            showError(page);
        }
    }

    @Override
    public void onPageLoaded(int page) {

        if (getLayoutResId() == 0) {
            showEmpty(page);
        }
    }

    @Override
    public void onRetry() {
        if (getLayoutResId() == 0) {
            showLoading2();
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
    public void showError() {
        if (getLayoutResId() == 0) {
            showContent();
        }
    }

}
