/*
 * Typed get and set of int, long and String values in the private "sdk_ad_prefs" preferences file.
 * Each set writes one key with apply, which updates the in-memory values at once and saves to disk
 * in the background.
 */
package com.dbs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用及广告层的配置存储(一个SharedPreferences文件)
 */
public class PreferenceHelper {

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sdk_ad_prefs", Context.MODE_PRIVATE);
    }

    /** 轻量的读写对象, SharedPreferences由系统缓存 */
    public static PreferenceHelper getInstance(Context context) {
        // Builds a new wrapper on every call, but every wrapper reads the same file, so no values
        // are lost by not reusing one.
        return new PreferenceHelper(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
