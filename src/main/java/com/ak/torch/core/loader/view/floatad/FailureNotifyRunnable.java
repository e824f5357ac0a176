package com.ak.torch.core.loader.view.floatad;

/**
 * Delivers a request failure on the posted thread, skipping it when config was cleared by destroy.
 */
final class FailureNotifyRunnable implements Runnable {
    private AdRequestCallback outer;
    private int code;
    private String message;

    FailureNotifyRunnable(AdRequestCallback outer, int code, String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // config is null after destroy, so the failure is silently dropped.
        if (outer.outer.config != null) {
            outer.outer.config.onAdFailed(this.code, this.message);
        }
    }
}
