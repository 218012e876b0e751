/*
 * Stores and reads single values in the "app_prefs" file, picking the typed SharedPreferences call
 * from the runtime class of the value written or of the default read, so a key must be read back
 * with a default of the type it was written with.
 */
package com.zennoria.yzjapplication.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small values in the app's SharedPreferences; get returns the type of its default.
 */
public class PrefUtils {
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are kept through toString, and a null value stores a null string, which
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A Double default of 1.5 comes back here as the String "1.5", and a null default gives
        // null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
