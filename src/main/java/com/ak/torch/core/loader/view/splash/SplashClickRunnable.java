package com.ak.torch.core.loader.view.splash;

/** Tells the host that the splash ad was clicked. */
final class SplashClickRunnable implements Runnable {
    private final SplashOverlay overlay;

    SplashClickRunnable(SplashOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // If no listener is set, the click is dropped.
        if (overlay.adListener != null) overlay.adListener.onAdClick();
    }
}
