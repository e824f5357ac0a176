package com.ak.torch.core.loader.view.floatad;

/**
 * Delivers a request failure on the posted thread, skipping it once destroy cleared the listener.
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
        // listener is null after destroy, so the failure is silently dropped.
        if (outer.outer.listener != null) {
            outer.outer.listener.onAdFailed(this.code, this.message);
        }
    }
}
