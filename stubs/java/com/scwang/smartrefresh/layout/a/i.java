// Stand-in for SmartRefreshLayout's RefreshLayout interface (library not served here).
package com.scwang.smartrefresh.layout.a;

public interface i {
    i b(boolean enabled);

    i c(boolean enabled);

    i d(boolean enabled);

    i f(boolean success);

    i g(boolean success);

    i d();

    i b();

    i c();
}
