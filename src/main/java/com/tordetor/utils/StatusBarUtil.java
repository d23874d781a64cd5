/*
 * Switches an activity window between a reading style with the status bar hidden and a menu style
 * with it shown. setupReadWindow prepares the window and starts in the reading style; setMenuStyle
 * and setReadStyle then switch between the two.
 */
package com.tordetor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Window styles of the reading screen. The layout always reaches under the status bar, so showing
 * or hiding the bar never resizes the page.
 */
public class StatusBarUtil {
    /**
     * LAYOUT_STABLE keeps the insets as if the bar were shown, and LAYOUT_FULLSCREEN lays content
     * under the bar. Together they are why toggling the bar never moves the page.
     */
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void setupReadWindow(Activity activity) {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist from API 21 on, so older
        // devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.BLACK);
        }
        setReadStyle(activity);
    }

    /**
     * Menu open: the status bar is shown.
     */
    public static void setMenuStyle(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so each style passes LAYOUT_FLAGS
        // again. Leaving out SYSTEM_UI_FLAG_FULLSCREEN here is what shows the bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(LAYOUT_FLAGS);
    }

    /**
     * Reading: the status bar is hidden.
     */
    public static void setReadStyle(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(LAYOUT_FLAGS
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
