// Stand-in for SmartRefreshLayout's RefreshKernel interface (library not served here).
package com.scwang.smartrefresh.layout.a;

public interface h {
    i a();
}
