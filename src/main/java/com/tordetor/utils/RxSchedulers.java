package com.tordetor.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 处理线程池事件
 */

public class RxSchedulers {
    public static <T> io.reactivex.p<T> applySchedulers(io.reactivex.l<T> observable) {
        // Results are delivered on the Android main thread.
        return observable.b(io.reactivex.f.a_2.a())
                .a(AndroidSchedulers.mainThread());
    }
}
