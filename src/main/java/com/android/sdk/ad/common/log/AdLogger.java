/*
 * Thin wrapper over android.util.Log under one fixed tag. Debug output is dropped unless the
 * static DEBUG flag is set, while info, warn and error always log.
 */
package com.android.sdk.ad.common.log;

import android.util.Log;

/**
 * 广告层日志: 消息中的"{}"依次替换为参数
 */
public class AdLogger {

    private static final String TAG = "AdSdk";

    /** 调试模式(调试日志及各SDK的调试开关) */
    public static boolean DEBUG = false;

    public static void debug(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int i = 0;
        // Each "{}" takes the next argument in order, and a Throwable is written as its full stack
        // trace. The loop stops at whichever runs out first, placeholders or arguments.
        for (int at; args != null && i < args.length && (at = format.indexOf("{}", start)) >= 0; i++) {
            sb.append(format, start, at).append(args[i] instanceof Throwable ? Log.getStackTraceString((Throwable) args[i]) : args[i]);
            start = at + 2;
        }
        // Text after the last used placeholder, including any unmatched "{}", is copied as it is.
        sb.append(format.substring(start));
        // Leftover arguments are appended, each after a space. For example, format("a {}", 1, e)
        // gives "a 1 " followed by e's stack trace.
        for (; args != null && i < args.length; i++) {
            sb.append(' ').append(args[i] instanceof Throwable ? Log.getStackTraceString((Throwable) args[i]) : args[i]);
        }
        return sb.toString();
    }
}
