/*
 * Time helpers on the system wall clock: elapsed checks against a past timestamp, and
 * SimpleDateFormat formatting in the US locale.
 */
package com.android.sdk.ad.dsp.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** 距time是否已超过interval毫秒(time为0时视为已超过) */
    public static boolean hasElapsed(long time, long interval) {
        // The test is strictly greater: with interval 1000 and time 5 s ago, 5000 > 1000 is true,
        // but exactly 1000 ms is not yet elapsed.
        return currentTime() - time > interval;
    }

    public static boolean isExpired(long time, long interval) {
        return hasElapsed(time, interval);
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String formatNow(String pattern) {
        return format(currentTime(), pattern);
    }

    public static String format(String pattern) {
        return formatNow(pattern);
    }
}
