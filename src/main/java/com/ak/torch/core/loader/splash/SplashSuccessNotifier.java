/*
 * Runnable that hands the loaded ad from a load result to the splash loader's listener;
 * SplashLoadTask posts it through AppContext after winning the request.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.loader.AdLoadListener;

final class SplashSuccessNotifier implements Runnable {
    private SplashLoadTask task;
    private AdLoadListener.Result<ExtendedAdController> result;

    SplashSuccessNotifier(SplashLoadTask task, AdLoadListener.Result<ExtendedAdController> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // A null listener turns the run into a no-op.
        if (task.splashAdLoader.listener != null) {
            task.splashAdLoader.listener.onSuccess(result.data);
        }
    }
}
