// Stand-in for SmartRefreshLayout's CoordinatorLayout listener (library not served here).
package com.scwang.smartrefresh.layout.e;

public interface a_2 {
    void a(boolean enableRefresh, boolean enableLoadMore);
}
