package com.ak.torch.core.loader.view.exit;

/** A load asked after destroy(): the listener is told it failed. */
final class LoadCancelTask implements Runnable {
    private final ExitAdController controller;

    LoadCancelTask(ExitAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Same code 11000006 as an ad without image; only the message tells the two apart.
        if (controller.listener != null) controller.listener.onAdFailed(11000006, "ad destroyed");
    }
}
