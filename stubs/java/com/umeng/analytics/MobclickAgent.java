// Stand-in for Umeng's MobclickAgent (com.umeng, not served here): analytics calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
