/*
 * Reads the system brightness settings and overrides brightness for a single activity window. The
 * Settings reads go through the context's ContentResolver. The window methods change the window's
 * screenBrightness, which takes a 0 to 1 fraction, so they convert from the 0 to 255 scale.
 */
package com.tordetor.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reading brightness. Values run from 0 to 255 like Settings.System.SCREEN_BRIGHTNESS and are
 * applied to the activity's window only; the system setting is never changed.
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Context context) {
        try {
            // A missing brightness-mode setting throws SettingNotFoundException and is treated as
            // manual brightness.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static int getScreenBrightness(Context context) {
        // This overload returns 125 instead of throwing when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0 would switch the screen off on some devices, so the lowest value is 1.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        // The changed params take effect only once they are set back on the window. For example,
        // 128 gives about 0.502, 0 and -5 give 1/255, and 300 gives 1.
        activity.getWindow().setAttributes(lp);
    }

    public static void setBrightness(Activity activity, int brightness) {
        // Alias of setWindowBrightness.
        setWindowBrightness(activity, brightness);
    }

    /**
     * The window follows the system brightness again.
     */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value, so later changes to the system
        // brightness show again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
