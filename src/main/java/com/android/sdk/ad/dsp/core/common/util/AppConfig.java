/*
 * Supplies the integrating app's Id as its package name, or an empty string when no context is
 * given.
 */
package com.android.sdk.ad.dsp.core.common.util;

import android.content.Context;

/**
 * 接入应用的配置
 */
public class AppConfig {

    /** 接入应用的Id: 应用包名 */
    public static String getAppId(Context context) {
        return context != null ? context.getPackageName() : "";
    }
}
