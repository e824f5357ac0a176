/*
 * Sends SDK messages to logcat under one fixed tag; each level reads SdkConfig.logEnabled on every
 * call rather than once.
 */
package com.ak.base.log;

import android.util.Log;

import com.ak.torch.base.config.SdkConfig;

/**
 * The SDK's log; it writes only while {@link SdkConfig#logEnabled} is on.
 */
public final class AppLog {
    private static final String TAG = "TorchSdk";

    private AppLog() {
    }

    public static void debug(String msg) {
        if (SdkConfig.logEnabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (SdkConfig.logEnabled) Log.i(TAG, msg);
    }

    /**
     * logInfo and print are aliases of info, and logException of error.
     */
    public static void logInfo(String msg) {
        info(msg);
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        if (SdkConfig.logEnabled) Log.w(TAG, msg);
    }

    public static void error(Throwable e) {
        // getStackTraceString puts the whole trace, causes included, into one entry.
        if (SdkConfig.logEnabled) Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
