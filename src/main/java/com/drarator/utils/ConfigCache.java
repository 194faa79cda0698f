/*
 * Reads and writes string and int values in one private SharedPreferences file named config.
 * Writes use apply, so reads see a new value at once while the disk write happens in the
 * background. Reading a key through the other type's method throws ClassCastException.
 */
package com.drarator.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写
 */
public class ConfigCache {
    private static final String CONFIG_NAME = "config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String readConfig(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static int readConfig(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeConfig(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void writeConfig(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
