/*
 * Thin wrappers over android.util.Log, with many aliases that forward to a few core methods. debug
 * prints only while debugEnabled is true, whereas verbose, info, warn and error always print. The
 * single-argument Throwable overloads all end in error(Throwable), which logs under the DSP tag.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.util.Log;

/**
 * DSP模块日志
 */
public class Logger {

    /** 调试模式: 打印调试日志及请求/响应详情 */
    public static boolean debugEnabled = false;

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable e) {
        Log.v(tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        // Only debug and its alias d consult the flag; every other level ignores it.
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable e) {
        Log.i(tag, msg, e);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        info(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void f(String tag, String msg) {
        error(tag, msg);
    }

    public static void failure(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * logError, exception, failure and f all forward to error, so each logs at error priority.
     */
    public static void logError(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void exception(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void error(Throwable e) {
        // Fixed tag and message; the detail is carried by the throwable's stack trace.
        Log.e("DSP", "exception", e);
    }

    public static void exception(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void log(Throwable e) {
        error(e);
    }

    public static void printStackTrace(Throwable e) {
        error(e);
    }
}
