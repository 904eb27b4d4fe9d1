// Stand-in for MMKV (com.tencent:mmkv), whose native library runs on Android devices only.
// Each MMKV instance is backed by the app's SharedPreferences file of the same name:
// defaultMMKV() is the file "User", the file where SharedPrefusUtil keeps the login session, so the
// session written by either version of the program (MMKV or SharedPrefusUtil "User", same key names)
// is one store that every screen reads; mmkvWithID(id) is the file named id (so "APP" is shared too).
// Values are stored as strings, the form SharedPrefusUtil reads, and decode* converts them back.
package com.tencent.mmkv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final String DEFAULT_ID = "User";
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Keeps the application context; returns the folder name the real library would use. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(context().getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    /** The context from initialize(), else the running application (the app may not have called it yet). */
    @SuppressLint("PrivateApi")
    private static Context context() {
        // Without initialize() this stub falls back to the running application; the real MMKV
        // throws IllegalStateException instead.
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (Exception e) {
                throw new IllegalStateException("MMKV.initialize(Context) was not called", e);
            }
            if (appContext == null) {
                throw new IllegalStateException("MMKV.initialize(Context) was not called");
            }
        }
        return appContext;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return encode(key, String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return encode(key, String.valueOf(value));
    }

    private String raw(String key) {
        Object value = prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String decodeString(String key) {
        return raw(key);
    }

    public String decodeString(String key, String defaultValue) {
        String value = raw(key);
        return value == null ? defaultValue : value;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = raw(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
