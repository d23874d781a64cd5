/*
 * Lazily created, process-wide wrapper around the SharedPreferences file named IReader_pref,
 * opened from App's context. getInstance builds the one instance under double-checked locking on
 * the volatile field. The put methods write through one shared Editor and commit synchronously.
 * The get methods read straight from the preferences, falling back to the caller's default or to
 * an empty string.
 */
package com.tordetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordetor.App;

public class PrefsManager {
    /**
     * One Editor is reused by every put call; because each put commits at once, the value is
     * written before the method returns.
     */
    private SharedPreferences.Editor editor;
    private static volatile PrefsManager instance;
    private SharedPreferences prefs;

    private PrefsManager() {
        prefs = App.getAppContext().getSharedPreferences("IReader_pref", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }


    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return prefs.getString(key, "");
    }


    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getInt(String key,int defaultValue){

        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
      return prefs.getBoolean(key, defaultValue);
    }
}
