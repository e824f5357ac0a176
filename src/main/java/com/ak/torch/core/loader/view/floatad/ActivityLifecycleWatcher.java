/*
 * Application-wide lifecycle callback that waits for the manager's own activity to be destroyed,
 * then unregisters itself and destroys the manager; the other callbacks are empty.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Destroys the float ad with its activity, and stops watching then. */
final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    private final FloatAdManager manager;

    ActivityLifecycleWatcher(FloatAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Callbacks arrive for every activity of the application, and only the one the manager
        // holds counts.
        if (activity == manager.activityRef.get()) {
            // Unregistered before destroy, so the watcher acts once and the application keeps no
            // reference to it afterwards.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            manager.destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
