package com.scwang.smartrefresh.layout.e;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Callback that always receives the layout as a non-null argument.
 */
public interface b {
    void a(@NonNull i refreshLayout);
}
