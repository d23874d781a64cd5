// Stand-in for Banner's BannerViewHolder (com.ms.banner, not served here).
package com.ms.banner.a;

import android.content.Context;
import android.view.View;

public interface a_2<T> {
    View a(Context context);

    void a(Context context, int position, T data);
}
