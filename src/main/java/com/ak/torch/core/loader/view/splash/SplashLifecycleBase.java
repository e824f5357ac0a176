/*
 * Registers for the application's activity callbacks on construction and reacts only to the one
 * activity it was given. A pause followed by a resume of that activity, or its destruction, calls
 * release(). release() unregisters, runs the subclass's onAdFinished() and then reports onAdClose
 * to the listener.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.listener.AdViewListener;

/**
 * Follows the splash's activity: when it comes back after leaving (e.g. from the ad's landing
 * page) or is destroyed, the splash ends. {@link #release()} ends it once and tells the listener.
 */
abstract class SplashLifecycleBase implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private final AdViewListener listener;
    /**
     * Set on the first pause, so a resume ends the splash only after the activity has left the
     * foreground; the first resume after creation does nothing.
     */
    private boolean paused;
    private boolean released;

    SplashLifecycleBase(Activity activity, AdViewListener listener, AdEventHandler ad) {
        this.activity = activity;
        this.listener = listener;
        if (activity != null) activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    abstract void onAdFinished();

    final void release() {
        // Repeat calls, such as a resume followed by a destroy, return here, so through release
        // onAdFinished and onAdClose run at most once.
        if (released) return;
        released = true;
        if (activity != null) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        onAdFinished();
        if (listener != null) listener.onAdClose();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) paused = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity && paused) release();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) release();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
