/*
 * Converts dp and sp values to pixels using the application's display metrics, which
 * getDisplayMetrics reads through App's context, so App must be initialised first.
 */
package com.tordetor.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tordetor.App;

/**
 * 尺寸转换类
 */

public class DisplayUtils {
    /**
     * dip to px
     */
    public static int dpToPx(int dpValue) {
        // The cast truncates, so 1 dp at density 1.5 gives 1 px, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getDisplayMetrics());
    }

    /**
     * 从Application中获取DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        return App.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * sp to px
     */
    public static int spToPx(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getDisplayMetrics());
    }
}
