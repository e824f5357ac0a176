package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

/**
 * Main-thread task that forwards a load message to the client callback, if there is one.
 */
final class MessageTask implements Callable {
    private InterstitialView owner;
    private String message;

    MessageTask(InterstitialView owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final Object call() {
        if (this.owner.callback != null)
            this.owner.callback.onAdLoaded(this.message);
        return null;
    }
}
