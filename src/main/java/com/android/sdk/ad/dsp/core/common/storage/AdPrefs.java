/*
 * Thin static wrappers over PreferenceHelper for string and int values under caller-chosen keys.
 * The last SDK Id for an ad slot is stored under the slot name itself, so slot names share one key
 * space with any other key written through putString.
 */
package com.android.sdk.ad.dsp.core.common.storage;

import android.content.Context;

import com.dbs.PreferenceHelper;

/**
 * 广告层配置读写
 */
public class AdPrefs {

    /** 广告位(SPLASH/INTERSTITIAL/BANNER/NATIVE/REWARD_VIDEO)上次使用的SDK Id */
    public static String getLastSdkId(Context context, String slot) {
        return getString(context, slot);
    }

    public static void saveLastSdkId(Context context, String slot, String sdkId) {
        putString(context, slot, sdkId);
    }

    public static String getString(Context context, String key) {
        return PreferenceHelper.getInstance(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        PreferenceHelper.getInstance(context).setString(key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceHelper.getInstance(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceHelper.getInstance(context).setInt(key, value);
    }
}
