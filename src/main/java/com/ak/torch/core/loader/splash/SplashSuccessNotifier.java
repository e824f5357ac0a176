package com.ak.torch.core.loader.splash;

import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.load.result.AdLoadResult;

/**
 * Delivers a loaded ad to the listener through AppContext.post; it skips delivery when there is no
 * listener.
 */
final class SplashSuccessNotifier implements Runnable {
    private SplashLoadTask task;
    private AdLoadResult<ExtendedAdController> result;

    SplashSuccessNotifier(SplashLoadTask task, AdLoadResult<ExtendedAdController> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (task.splashAdLoader.listener != null) {
            task.splashAdLoader.listener.onAdLoaded(result.ad);
        }
    }
}
