package com.ixrator.lib.base.log;

import android.util.Log;

/**
 * The app's log. Debug-only features (such as ARouter's log) follow {@link #isDebug()}; this is a
 * release build.
 */
public final class AppLogger {
    /**
     * A constant false, so isDebug is false in this build.
     */
    private static final boolean DEBUG = false;

    private AppLogger() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void d(String tag, String message) {
        // Logs whatever DEBUG is.
        Log.d(tag, message);
    }
}
