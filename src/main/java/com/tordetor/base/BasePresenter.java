/*
 * Stores the attached view and a CompositeDisposable that is created on the first add. detachView
 * clears the view and disposes the composite.
 */
package com.tordetor.base;

/**
 * Holds the view between attachView and detachView, so callbacks arriving after detachView see a
 * null view.
 */
public class BasePresenter<T extends Contract.View2> implements Contract.Presenter<T> {
    protected T view;
    protected io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public void detachView() {
        view = null;
        unsubscribe();
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void unsubscribe() {
        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added later at once. Subscriptions
            // passed to addDisposable after detachView are therefore cancelled as soon as they are
            // added.
            disposables.dispose();
        }
    }
    /**
     * Empty hook, called by BaseActivity3 on release.
     */
    public void onRelease(){}
}
