// Stand-in for SmartRefreshLayout's CoordinatorLayout listener (library not served here).
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
