package com.scwang.smartrefresh.layout.e;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.a.i;

/**
 * Receives the layout plus old and new state; callable only within the library or subclasses.
 */
public interface f {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void a(@NonNull i refreshLayout, @NonNull com.scwang.smartrefresh.layout.b.b oldState,
            @NonNull com.scwang.smartrefresh.layout.b.b newState);
}
