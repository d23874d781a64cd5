/*
 * Switches the app's resource locale: setChinese and setTraditionalChinese pass a code to
 * setLocale, which sets a matching Locale on the application's Configuration and applies it with
 * updateConfiguration.
 */
package com.tordetor.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tordetor.App;

import java.util.Locale;

/**
 * 设置系统语言的工具类
 */

public class LocaleUtils {

    public static void setChinese() {
        setLocale("cn");
    }

    public static void setTraditionalChinese() {
        setLocale("hk");
    }

    /**
     * 设置系统语言
     */
    public static void setLocale(String langCode) {
        Resources resources = App.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale = null;
        // An unknown code leaves the configuration's locale unchanged but still calls
        // updateConfiguration.
        switch (langCode) {
            case "cn":
                // Language and country are copied from Locale.CHINA, so the new Locale equals
                // Locale.CHINA.
                locale = new Locale(Locale.CHINA.getLanguage(), Locale.CHINA.getCountry());
                config.setLocale(locale);
                break;
            case "hk":
                locale = new Locale(Locale.TRADITIONAL_CHINESE.getLanguage(), Locale.TRADITIONAL_CHINESE.getCountry());
                config.setLocale(locale);
                break;
            default:
                break;
        }
        resources.updateConfiguration(config, dm);
    }
}
