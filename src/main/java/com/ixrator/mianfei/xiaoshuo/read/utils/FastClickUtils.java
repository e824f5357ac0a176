package com.ixrator.mianfei.xiaoshuo.read.utils;

/**
 * Tells a tap that follows the last one within half a second, so it can be dropped.
 */
public final class FastClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first call is never fast, since lastClickTime starts at 0. Every call moves the
        // mark.
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
