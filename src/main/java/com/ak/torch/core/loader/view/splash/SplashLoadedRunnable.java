/*
 * Delivers a finished load to the listener for the owner's mode: the mode 1 listener gets only the
 * subtitle, and any other mode's listener gets the splash view and the subtitle.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.base.config.DefaultValues;

final class SplashLoadedRunnable implements Runnable {

    private SplashLoadTask task;

    SplashLoadedRunnable(SplashLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // With no ad, the default URL value is sent in place of a subtitle.
        String subtitle = task.owner.ad == null ? DefaultValues.getDefaultUrl() : task.owner.ad.getSubtitle();
        if (task.owner.mode == 1) {
            if (task.owner.adListener != null) {
                task.owner.adListener.onAdLoaded(subtitle);
            }
        } else {
            if (task.owner.listener != null) {
                task.owner.listener.onAdLoaded(task.owner.splashView, subtitle);
            }
        }
    }
}
