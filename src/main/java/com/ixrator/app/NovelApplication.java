package com.ixrator.app;

import android.app.Application;

import com.ixrator.lib.base.log.AppLogger;
import com.teltaza.base.common.BaseApplication;

/**
 * The app's Application: starts BaseApplication, the app's base (RxJava's error handler, ARouter,
 * the home key receiver).
 */
public class NovelApplication extends Application {
    @Override
    public void onCreate() {
        // super.onCreate runs first, so the Application is set up before BaseApplication starts.
        super.onCreate();
        // The listener only logs each change between foreground and background.
        new BaseApplication(this, new BaseApplication.Listener() {
            @Override
            public void onForegroundChanged(boolean value) {
                AppLogger.d("app#", "foreground: " + value);
            }
        }).onCreate();
    }
}
