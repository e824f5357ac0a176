/*
 * Hooks activity lifecycle callbacks on the Application once: a start count detects the app coming
 * to the foreground and records an open with AdDisplayController, while resume and pause keep
 * DspAdManager.currentActivity on the visible activity or null.
 */
package com.android.sdk.ad.dsp.core.common.openlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.AdDisplayController;

/**
 * APP打开监听: 记录每次打开(首个Activity启动)及当前前台Activity
 */
public class OpenListenerRegistry {

    private static boolean registered;

    /**
     * The synchronized static flag makes repeat calls no-ops; the application context must be an
     * Application or the cast throws ClassCastException.
     */
    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        final Context appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities; only the 0 to 1 step records an open.
                // E.g. A starts (record), B starts, A stops, B stops, then the next start records
                // again.
                if (started++ == 0) {
                    AdDisplayController.getInstance(appContext).recordAppOpen();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DspAdManager.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the pausing activity is the recorded one, so a late pause never
                // erases a different activity.
                if (DspAdManager.currentActivity == activity) {
                    DspAdManager.currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
