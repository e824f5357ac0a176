package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

/**
 * Main-thread task that reports a failure code with the loader's stored error message to the
 * client callback, if there is one.
 */
final class ExposeTask implements Callable {
    private int code;
    private InterstitialLoader loader;

    ExposeTask(InterstitialLoader loader, int code) {
        this.loader = loader;
        this.code = code;
    }

    @Override
    public final Object call() {
        if (this.loader.owner.callback != null)
            this.loader.owner.callback.onAdFailed(this.code, this.loader.getErrorMessage());
        return null;
    }
}
