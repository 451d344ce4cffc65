package com.fendenix.mu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类: the copies of server data kept for quick display and small settings.
 */
public class SharedPreUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * Removes every value, e.g. when the user logs out.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
