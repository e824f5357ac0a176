package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

/**
 * Main-thread task that forwards a failure code and message to the client callback, if there is
 * one.
 */
final class FailureTask implements Callable {
    private int code;
    private InterstitialView owner;
    private String message;

    FailureTask(InterstitialView owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        if (this.owner.callback != null)
            this.owner.callback.onAdFailed(this.code, this.message);
        return null;
    }
}
