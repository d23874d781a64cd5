package com.scwang.smartrefresh.layout.e;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Single callback; the layout argument is declared non-null.
 */
public interface d {
    void a_(@NonNull i refreshLayout);
}
