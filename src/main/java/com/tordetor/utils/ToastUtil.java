/*
 * Shows messages through one shared Toast whose view is a styled TextView. Either overload creates
 * them on first use with the app context and then only replaces the text and shows again, so a new
 * message takes the place of the current one instead of queuing another toast.
 */
package com.tordetor.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetor.App;
import com.tordetor.R;

/**
 * 吐司弹窗工具类
 */

public class ToastUtil {

    /**
     * Set in the same block as toast, so once toast is non-null this view has been created as
     * well.
     */
    private static TextView toastView;
    public static Toast toast;


    // 显示在默认位置

    public static void showToast(int resId) {
        showToastWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**显示资源文本
     * @param resId
     * @param duration 未使用
     * */

    public static void showToastWithDuration(int resId, int duration) {
        if (toast == null) {
            // The toast is created as LENGTH_SHORT and this is never changed, so every message
            // shows for the short duration.
            toast = Toast.makeText(App.getAppContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toastView = new TextView(App.getAppContext());
            toastView.setBackgroundResource(R.drawable.toast_back);
            toastView.setTextColor(Color.WHITE);
            toastView.setTextSize(15);
            // Padding is in pixels: 30 left and right, 25 top and bottom.
            toastView.setPadding(30, 25, 30, 25);
            toast.setView(toastView);
        }
        // setText with an int resolves it as a string resource id, so a plain number passed here
        // must be a valid resource.
        toastView.setText(resId);
        toast.show();
    }

    /**
     * @param text
     *
     * 默认弹窗
     * */


    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示文本
     *
     * @param text
     * @param duration 未使用
     */

    public static void showToastWithDuration(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toastView = new TextView(App.getAppContext());
            toastView.setBackgroundResource(R.drawable.toast_back);
            toastView.setTextColor(Color.WHITE);
            toastView.setTextSize(15);
            toastView.setPadding(30, 25, 30, 25);
            toast.setView(toastView);
        }
        toastView.setText(text);
        toast.show();
    }


}
