package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

/**
 * Main-thread task that reports the loaded ad's description to the client callback, if there is one
 * and the view was not destroyed meanwhile.
 */
final class ShowAdTask implements Callable {
    private InterstitialLoader loader;

    ShowAdTask(InterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object call() {
        if (this.loader.owner.callback != null && this.loader.owner.adData != null)
            this.loader.owner.callback.onAdLoaded(this.loader.owner.adData.getDescription());
        return null;
    }
}
