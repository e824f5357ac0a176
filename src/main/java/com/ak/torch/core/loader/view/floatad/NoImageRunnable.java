package com.ak.torch.core.loader.view.floatad;

/** The loaded ad has no picture, so it cannot be shown. */
final class NoImageRunnable implements Runnable {
    private final AdRequestCallback owner;

    NoImageRunnable(AdRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a picture nothing can be laid out, so the load ends as a failure.
        if (owner.outer.listener != null) owner.outer.listener.onAdFailed(11000006, "ad has no image");
    }
}
