// Stand-in for Banner's OnBannerClickListener (com.ms.banner, not served here).
package com.ms.banner.b;

import java.util.List;

public interface a_2 {
    void a(List datas, int position);
}
