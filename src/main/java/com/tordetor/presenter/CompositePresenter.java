/*
 * Binds several child presenters to one view: the constructor sets the shared view,
 * attachPresenters attaches each child to it and records it, and onRelease detaches every recorded
 * child in attach order.
 */
package com.tordetor.presenter;

import com.tordetor.base.BasePresenter;
import com.tordetor.base.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * 复合的Presenter，把多个子Presenter绑定到同一个View
 */
public class CompositePresenter<T extends Contract.View2> extends BasePresenter<T> {

    private List<Contract.Presenter> presenters = new ArrayList<>();

    public CompositePresenter(T view) {
        this.view = view;
    }

    @SafeVarargs
    public final <Q extends Contract.Presenter<T>> void attachPresenters(Q... presenters) {
        // A child passed twice is recorded twice and is detached twice on release.
        for (Q presenter : presenters) {
            presenter.attachView(view);
            this.presenters.add(presenter);
        }
    }

    @Override
    public void onRelease() {
        for (Contract.Presenter presenter : this.presenters) {
            presenter.detachView();
        }
    }
}
