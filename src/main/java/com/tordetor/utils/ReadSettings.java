/*
 * Stores the reader's preferences in a private SharedPreferences file named read_settings, reached
 * through one shared instance from getInstance. Each getter supplies its own default when its key
 * is missing. Each setter writes one key with commit, which saves synchronously before returning.
 * Enums are saved as their ordinals and turned back with values(), so the order of the PageMode
 * and PageBackground constants is part of the stored format.
 */
package com.tordetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordetor.App;
import com.tordetor.widget.page.PageBackground;
import com.tordetor.widget.page.PageMode;

/**
 * Reader settings kept in their own shared preferences file. The text size is in pixels, the
 * brightness runs from 0 to 255 like the system setting.
 */
public class ReadSettings {
    /**
     * These bounds are applied when the text size is read, not when it is saved.
     */
    public static final int MIN_FONT_SIZE = 20;
    public static final int MAX_FONT_SIZE = 100;

    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_FONT_TYPE = "font_type";
    private static final String KEY_CHAR_TYPE = "char_type";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_THEME = "theme";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_VOLUME_TURN_PAGE = "volume_turn_page";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReadSettings instance;
    private SharedPreferences prefs;

    private ReadSettings() {
        // App's context must already exist, since the preferences file is opened when the instance
        // is created.
        prefs = App.getAppContext().getSharedPreferences("read_settings", Context.MODE_PRIVATE);
    }

    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Until a brightness is chosen in the reader, the window follows the system brightness.
     */
    public boolean isBrightnessAuto() {
        // Only the presence of the key matters. Once setBrightness has stored any value this
        // returns false, and nothing here removes the key again.
        return !prefs.contains(KEY_BRIGHTNESS);
    }

    public int getBrightness() {
        // With no saved value, the current system brightness is read on each call, falling back to
        // 125 if that setting is absent.
        return prefs.getInt(KEY_BRIGHTNESS, BrightnessUtil.getScreenBrightness(App.getAppContext()));
    }

    public void setBrightness(int brightness) {
        prefs.edit().putInt(KEY_BRIGHTNESS, brightness).commit();
    }

    public int getTextSize() {
        int size = prefs.getInt(KEY_TEXT_SIZE, DisplayUtils.spToPx(16));
        // Saved sizes are clamped: 10 reads back as 20 and 150 as 100. The default, 16sp converted
        // by DisplayUtils.spToPx, is clamped the same way.
        return Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
    }

    public int getFontSize() {
        return getTextSize();
    }

    public void setTextSize(int textSize) {
        prefs.edit().putInt(KEY_TEXT_SIZE, textSize).commit();
    }

    /**
     * 1 default, 2 FS, 3 KT, 4 SS.
     */
    public int getFontType() {
        return prefs.getInt(KEY_FONT_TYPE, 1);
    }

    public void setFontType(int fontType) {
        prefs.edit().putInt(KEY_FONT_TYPE, fontType).commit();
    }

    public void setConvertType(@ConvertType int convertType) {
        prefs.edit().putInt(KEY_CHAR_TYPE, convertType).commit();
    }

    public int getChineseType() {
        // getConvertType and getChineseType read the same key, which defaults to
        // ConvertType.SIMPLE.
        return prefs.getInt(KEY_CHAR_TYPE, ConvertType.SIMPLE);
    }

    public int getConvertType() {
        return getChineseType();
    }

    public PageMode getPageMode() {
        int mode = prefs.getInt(KEY_PAGE_MODE, PageMode.SIMULATION.ordinal());
        // The saved ordinal indexes PageMode.values() directly, with SIMULATION's ordinal as the
        // default.
        return PageMode.values()[mode];
    }

    public void setPageMode(PageMode pageMode) {
        prefs.edit().putInt(KEY_PAGE_MODE, pageMode.ordinal()).commit();
    }

    public PageBackground getTheme() {
        int theme = prefs.getInt(KEY_THEME, PageBackground.BG_0.ordinal());
        // Uses the same ordinal scheme as getPageMode, defaulting to BG_0.
        return PageBackground.values()[theme];
    }

    public PageBackground getPageBackground() {
        return getTheme();
    }

    public void setTheme(PageBackground theme) {
        prefs.edit().putInt(KEY_THEME, theme.ordinal()).commit();
    }

    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.edit().putBoolean(KEY_NIGHT_MODE, nightMode).commit();
    }

    public boolean isVolumeTurnPage() {
        // Volume-key page turning is on unless the key holds false.
        return prefs.getBoolean(KEY_VOLUME_TURN_PAGE, true);
    }
}
