package com.ak.torch.core.loader.view;

/** Tells the view's listener that the ad closed. */
final class ClosedNotifier implements Runnable {
    private final NativeAdView view;

    ClosedNotifier(NativeAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // With no listener set, the close goes unreported.
        if (view.adListener != null) view.adListener.onAdClose();
    }
}
