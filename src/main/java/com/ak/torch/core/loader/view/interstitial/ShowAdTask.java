package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

/**
 * Main-thread task that reports the loaded ad's description to the client callback, which must be
 * non-null.
 */
final class ShowAdTask implements Callable {
    private InterstitialLoader loader;

    ShowAdTask(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call() {
        this.loader.owner.callback.onAdLoaded(this.loader.owner.adData.getDescription());
        return null;
    }
}
