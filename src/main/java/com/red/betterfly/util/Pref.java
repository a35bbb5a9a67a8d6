/*
 * Booleans in the app's default SharedPreferences; getBoolean returns defValue for a key never
 * saved, and saveBoolean's apply() updates memory at once and disk later.
 */
package com.red.betterfly.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class Pref {
    public static void saveBoolean(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
}
