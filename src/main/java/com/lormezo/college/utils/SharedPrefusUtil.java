package com.lormezo.college.utils;

import android.content.Context;

/**
 * Reads and writes string values in a named SharedPreferences file ("User" holds the session,
 * "APP" the app settings).
 */
public class SharedPrefusUtil {

    public static String getValue(Context context, String file, String key, String defValue) {
        // Values another writer stored as a number or flag are read back as their text.
        Object value = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().get(key);
        // A stored int 5 reads back as "5" and a flag as "true". A missing key gives defValue.
        return value == null ? defValue : String.valueOf(value);
    }

    public static void putValue(Context context, String file, String key, String value) {
        // apply writes to disk in the background. A read right after still sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearData(Context context, String file) {
        // Removes every key in the file, not just the session ones.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
