/*
 * Wires observables to presenters and views. Each public method runs the upstream on the io
 * scheduler, delivers results on the Android main thread and hands success values to a
 * DataCallback. It also registers the resulting Disposable with the presenter so it is disposed
 * along with it. The BaseBean variants route items through BaseBeanConsumer, whose onSuccess
 * forwards to the callback, and errors through ErrorConsumer. subscribeWithLoading and
 * subscribeSilently share subscribeInternal and differ only in which loading call the view
 * receives.
 */
package com.tordetor.utils;

import com.tordetor.base.BasePresenter;
import com.tordetor.base.Contract;
import com.tordetor.bean.BaseBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    private static final String logTag = "RxHelper";

    /**
     * When showLoading is true, the view shows loading at subscribe time. When false,
     * view.showPageLoading() is called instead.
     */
    private static <T> Disposable subscribeInternal(Observable<BaseBean<T>> observable,
                                                    final Contract.View2 view,
                                                    BasePresenter presenter,
                                                    DataCallback<T> callback,
                                                    boolean showLoading) {
        // The inner subscribeOn moves the upstream work to io. The outer subscribeOn(mainThread)
        // makes the subscription, and with it the doOnSubscribe loading call, happen on the main
        // thread, because Android views must be touched there.
        Disposable subscribe = observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> toggleLoading(showLoading, view, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<T>(view) {
                    @Override
                    protected void onSuccess(T t) {
                        notifySuccess(callback, t);
                    }

                }, new ErrorConsumer(view, showLoading));
        // Registering with the presenter ties the subscription's lifetime to it; the same
        // Disposable is also returned so a caller can dispose it on its own.
        presenter.addDisposable(subscribe);
        return subscribe;
    }

    /**
     * The raw DataCallback lets both the BaseBean path and subscribeSimple's plain lambda pass
     * values through one helper.
     */
    private static void notifySuccess(DataCallback callback, Object t) {
        callback.onSuccessData(t);
    }

    public static <T> void subscribeWithLoading(Observable<BaseBean<T>> observable, final Contract.View2 view,
                                                final BasePresenter presenter,
                                                final DataCallback<T> callback) {
        subscribeInternal(observable, view, presenter, callback, true);
    }

    /**
     * No view is involved: nothing is shown at subscribe time and both consumers are built without
     * a view. The Disposable is registered with the presenter but not returned.
     */
    public static <T> void subscribeWithoutLoading(Observable<BaseBean<T>> observable, BasePresenter presenter,
                                                   final DataCallback<T> callback) {

        presenter.addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<T>() {
                    @Override
                    protected void onSuccess(T t) {
                        callback.onSuccessData(t);
                    }
                }, new ErrorConsumer()));

    }

    private static void toggleLoading(boolean showLoading, Contract.View2 view, Disposable disposable) {
        if (showLoading) {
            view.showLoading();
        } else {
            view.showPageLoading();
        }
    }

    /**
     * Same as the loading variant, but calls view.showPageLoading() at subscribe instead of showLoading().
     */
    public static <T> Disposable subscribeSilently(Observable<BaseBean<T>> observable, final Contract.View2 view,
                                                   BasePresenter presenter,
                                                   DataCallback<T> callback) {
        return subscribeInternal(observable, view, presenter, callback, false);
    }

    /**
     * For streams not wrapped in BaseBean. Errors go to an ErrorConsumer without a view.
     */
    public static <T> Disposable subscribeSimple(Observable<T> observable, BasePresenter presenter,
                                                 final DataCallback<T> callback) {

        Disposable subscribe = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> notifySuccess(callback, t), new ErrorConsumer());

        presenter.addDisposable(subscribe);
        return subscribe;
    }

    /**
     * Like the loading variant but with no loading call at subscribe time; ErrorConsumer gets the
     * view but no showLoading flag.
     */
    public static <T> void subscribeWithErrorView(Observable<BaseBean<T>> observable,
                                                  final Contract.View2 view, BasePresenter presenter, final DataCallback<T> callback) {
        presenter.addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<T>(view) {
                    @Override
                    protected void onSuccess(T t) {
                        callback.onSuccessData(t);
                    }

                }, new ErrorConsumer(view)));
    }
}
