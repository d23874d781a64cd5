/*
 * Shared event bus: post pushes any object into one PublishSubject, and toObservable returns a
 * stream filtered to a single type.
 */
package com.tordetor.rxbus;

import io.reactivex.Observable;

public class RxBus {
    /**
     * Double-checked locking on this volatile field creates the single instance lazily.
     */
    private volatile static RxBus instance = null;
    private final io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Subscribers get only matching objects posted after they subscribe, because PublishSubject
     * replays nothing.
     */
    public <T> Observable<T> toObservable(Class<T> cls) {
        return subject.ofType(cls);
    }

    public void post(Object o) {
        subject.onNext(o);
    }
}
