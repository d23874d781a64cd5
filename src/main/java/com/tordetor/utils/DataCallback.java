/*
 * Single-method callback through which a successful result of type T is handed back.
 */
package com.tordetor.utils;

public interface DataCallback<T> {
    void onSuccessData(T t);
}
