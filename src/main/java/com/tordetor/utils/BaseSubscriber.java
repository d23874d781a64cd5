/*
 * Routes BaseBean items from a Reactive Streams publisher to typed hooks: onSubscribe calls
 * onStart and then requests every item, onNext casts each item to BaseBean, and dispatchResult
 * picks a hook by status. Status 1 goes to onData, -1 to onError, -3 to onServiceError, -2 to
 * onFailure and -10 to onAuthError; other statuses are dropped, and each hook does nothing unless
 * overridden.
 */
package com.tordetor.utils;

import com.tordetor.bean.BaseBean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 统一处理BaseBean
 *
 */

public abstract class BaseSubscriber<T> implements Subscriber {
    private Class<T> clazz;

    public BaseSubscriber(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Subscription s) {
        // Everything is requested after onStart, so a subclass that overrides only onData still
        // receives items.
        onStart(s);
        s.request(Long.MAX_VALUE);
    }

    protected void onStart(Subscription s) {
    }

    @Override
    public void onNext(Object baseBean) {
        // An item that is not a BaseBean throws ClassCastException here.
        dispatchResult((BaseBean)baseBean);
    }

    @Override
    public void onError(Throwable t) {

    }

    /**
     * 分类处理data
     */
    public void dispatchResult(BaseBean baseBean) {
        if (baseBean.status == 1) {
            onData((T)baseBean.data);
        } else if (baseBean.status == -1) {
            // Status -1 reuses onError, so an override receives server messages and stream
            // failures alike.
            onError(new Throwable(baseBean.errMsg));
        } else if (baseBean.status == -3) {
            onServiceError(new Throwable(baseBean.errMsg));
        } else if (baseBean.status == -2) {
            onFailure(new Throwable(baseBean.errMsg));
        } else if (baseBean.status == -10) {
            onAuthError(new Throwable(baseBean.errMsg));
        }
    }

    protected void onData(T data) {

    }

    protected void onServiceError(Throwable throwable) {

    }

    protected void onAuthError(Throwable throwable) {

    }

    protected void onFailure(Throwable throwable) {
    }
}
