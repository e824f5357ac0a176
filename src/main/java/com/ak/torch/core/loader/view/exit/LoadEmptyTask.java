package com.ak.torch.core.loader.view.exit;

/** The loaded ad has no picture, so it cannot be shown. */
final class LoadEmptyTask implements Runnable {
    private final AdLoadCallback callback;

    LoadEmptyTask(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Ends the load as a failure with no ad; skipped if the controller has no listener.
        if (callback.controller.listener != null) callback.controller.listener.onAdFailed(11000006, "ad has no image");
    }
}
