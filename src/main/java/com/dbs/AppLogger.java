/*
 * Writes info-level messages to Android's log under the tag "App".
 */
package com.dbs;

import android.util.Log;

/**
 * 应用日志
 */
public class AppLogger {

    public static void log(String msg) {
        Log.i("App", msg);
    }
}
