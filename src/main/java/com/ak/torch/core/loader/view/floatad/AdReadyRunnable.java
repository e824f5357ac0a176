package com.ak.torch.core.loader.view.floatad;

/** The float ad is built and goes on screen. */
final class AdReadyRunnable implements Runnable {
    private final ImageLoadCallback owner;

    AdReadyRunnable(ImageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Hands the ad's subtitle to the listener; skipped when no listener is set.
        if (owner.outer.listener != null) owner.outer.listener.onAdLoaded(owner.outer.ad.getSubtitle());
    }
}
