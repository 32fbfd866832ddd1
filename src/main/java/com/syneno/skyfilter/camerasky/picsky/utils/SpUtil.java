/*
 * A lazily created singleton over the private "sky_filter" shared preferences, storing int values
 * by key.
 */
package com.syneno.skyfilter.camerasky.picsky.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SpUtil instance;
    private SharedPreferences preferences;

    public static SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    /**
     * init must run before getInt or putInt; otherwise preferences is still null when they use it.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("sky_filter", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but getInt sees the new value at once.
        preferences.edit().putInt(key, value).apply();
    }
}
