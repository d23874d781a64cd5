/*
 * Static lookups into the application's Resources through App.getAppContext(), so each one needs
 * App initialised; the format helpers fetch a string resource and fill it with String.format.
 */
package com.tordetor.utils;

import android.graphics.drawable.Drawable;

import com.tordetor.App;

/**
 * 从资源文件引用尺寸和颜色的工具类
 */

public class ResourceUtils {
    /**
     * 返回尺寸
     */
    public static int getDimensionPx(int id) {
        // getDimension returns a float that the cast truncates, so 4.5 px becomes 4.
        return (int)App.getAppContext().getResources().getDimension(id);
    }

    public static String formatIntArg(int id, int arg) {
        // Formatter rules apply: an extra argument is ignored and a missing one throws, so a
        // string with two %d placeholders fails here with one int.
        return String.format(getString(id), arg);
    }

    public static String formatTwoIntArgs(int id, int arg0, int arg1) {
        return String.format(getString(id), arg0, arg1);
    }

    public static String formatStringArg(int id, String arg) {
        return String.format(getString(id), arg);
    }

    /**
     * 从资源文件中获取颜色
     */
    public static int getColor(int id) {
        return App.getAppContext().getResources().getColor(id);
    }

    /**
     * 从资源文件中获取string类型数据
     */
    public static String getString(int id) {
        return App.getAppContext().getResources().getString(id);
    }

    /**
     * 从资源文件中获取string array类型数组
     */
    public static String[] getStringArray(int id) {
        return App.getAppContext().getResources().getStringArray(id);
    }

    public static int [] getIntArray(int id){
        return App.getAppContext().getResources().getIntArray(id);
    }

    /**
     * 从资源文件中获取drawable
     */
    public static Drawable getDrawable(int id) {
        return App.getAppContext().getResources().getDrawable(id);
    }
}
