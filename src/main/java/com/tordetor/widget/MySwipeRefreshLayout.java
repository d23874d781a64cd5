/*
 * SwipeRefreshLayout whose progress spinner uses the color resource R.color.color448BFF. The
 * one-argument constructor delegates to the two-argument one, so both set the color.
 */
package com.tordetor.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.tordetor.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(@NonNull Context context) {
        this(context,null);
    }

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.color448BFF);
    }
}
