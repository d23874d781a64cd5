/*
 * Moves an Observable's subscription onto the io scheduler and its emissions onto Android's main
 * thread; the signature fits compose(RxSchedulers::applySchedulers).
 */
package com.tordetor.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 处理线程池事件
 */

public class RxSchedulers {
    public static <T> ObservableSource<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
