/*
 * Checks connectivity through the system ConnectivityManager obtained from App's context.
 */
package com.tordetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tordetor.App;

/**
 * 用于处理网络问题的工具类
 */

public class NetworkUtils {
    /**
     * 获取正在激活的网络
     */
    public static NetworkInfo getActiveNetworkInfo() {
        final ConnectivityManager cm = (ConnectivityManager) App.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo network = getActiveNetworkInfo();
        // No active network yields null, which counts as unavailable; otherwise the answer comes
        // from NetworkInfo.isAvailable.
        return network != null && network.isAvailable();
    }
}
