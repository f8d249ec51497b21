/*
 * Wraps one SharedPreferences file, named by Common.strSharedPref, with typed getters and setters
 * per key. Writes go through apply, so they land in memory at once and reach disk in the
 * background.
 */
package com.evmerix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences in the file Common.strSharedPref names. Unset values read as "", false and 0.
 */
public class SharedPref {
    private SharedPreferences prefs;

    public SharedPref(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(Common.strSharedPref, Context.MODE_PRIVATE);
    }

    public String getStringPref(String key) {
        return prefs.getString(key, "");
    }

    public void saveStringPref(String key, String value) {
        // apply returns before the value is on disk and reports no failure; a read right after
        // still sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolPref(String key) {
        return prefs.getBoolean(key, false);
    }

    public void saveBoolPref(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLongPref(String key) {
        return prefs.getLong(key, 0);
    }

    public void saveLongPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
