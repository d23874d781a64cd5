// Stand-in for SmartRefreshLayout's RefreshKernel interface (library not served here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
