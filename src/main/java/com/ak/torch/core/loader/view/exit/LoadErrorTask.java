/*
 * Forwards a failed request's code and message, kept from construction, to the controller's
 * listener as onAdFailed when run.
 */
package com.ak.torch.core.loader.view.exit;

/** The ad request failed. */
final class LoadErrorTask implements Runnable {
    private final AdLoadCallback callback;
    private final int code;
    private final String message;

    LoadErrorTask(AdLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is read at run time, so one that is null by then is skipped.
        if (callback.controller.listener != null) callback.controller.listener.onAdFailed(code, message);
    }
}
