/*
 * Fragment base whose presenter is created in initWidget, which BaseFragment runs from
 * onViewCreated before initData, and this fragment is then attached as its view. onRelease, which
 * is reached from onDestroy, detaches it. Page-state calls go straight to BaseFragment's status
 * helpers with no layout check.
 */
package com.tordetor.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tordetor.utils.LogoutHelper;

public abstract class BaseFragment2<T extends Contract.Presenter> extends BaseFragment implements Contract.View2 {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void initWidget() {
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null while the fragment is not attached to an activity, since getActivity
        // returns null then.
        return getActivity();
    }

    @Override
    protected void onRelease() {
        presenter.detachView();
    }


    @Override
    public void showPageEmpty(int messageRes) {
        showEmpty(messageRes);
    }

    @Override
    public void showPageError(int messageRes) {

        showError(messageRes);
    }

    @Override
    public void logout() {
        LogoutHelper.logout(getActivity());
    }

    @Override
    public void showPageLoading() {
        showLoadingStatus();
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
        showContent();
    }
}
