/*
 * Runnable posted by loadSplash that creates the loader's timer and schedules a TimeoutTask after
 * timeoutMillis.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.log.AppLog;

import java.util.Timer;

final class TimerStarter implements Runnable {

    private SplashAdLoader splashAdLoader;
    private String requestKey;

    TimerStarter(SplashAdLoader splashAdLoader, String requestKey) {
        this.splashAdLoader = splashAdLoader;
        this.requestKey = requestKey;
    }

    @Override
    public final void run() {
        // Stored on the loader so the load task can cancel it when a result comes first.
        splashAdLoader.timer = new Timer();
        try {
            splashAdLoader.timer.schedule(new TimeoutTask(splashAdLoader, requestKey), splashAdLoader.timeoutMillis);
        } catch (Throwable e) {
            AppLog.logException(e);
        }
    }
}
