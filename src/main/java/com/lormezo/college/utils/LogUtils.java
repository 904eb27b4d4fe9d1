/*
 * Writes debug lines to the Android log, under the tag "college" or a tag the caller passes.
 */
package com.lormezo.college.utils;

import android.util.Log;

/**
 * Debug logging under one default tag.
 */
public class LogUtils {

    private static final String TAG = "college";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
