// Stand-in for Banner's OnBannerClickListener (com.ms.banner, not served here).
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
