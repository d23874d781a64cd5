// Stand-in for SmartRefreshLayout's SmartUtil (library not served here).
package com.scwang.smartrefresh.layout.util;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class SmartUtil {

    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof ScrollingView || view instanceof NestedScrollingChild;
    }
}
