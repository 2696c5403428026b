/*
 * Stores and reads int and string values in one private preferences file, looked up again by name
 * through the given Context on each call.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（学校、token 等）
 */
public class SharedPreferencesUtils {
    /** 存储文件名 */
    public static final String FILE_NAME = "rsuser";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; the platform returns the same cached instance
        // for the same name.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveInteger(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a later get sees
        // the new value, but a process death right after the call may lose it.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
