/*
 * Declares one callback method that receives a RefreshLayout. With a single abstract method, an
 * implementation can be a lambda.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Callback that always receives the layout as a non-null argument.
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
