package com.ak.torch.core.loader.view;

/** Tells the view's listener that the ad is shown. */
final class VisibleNotifier implements Runnable {
    private final NativeAdView view;

    VisibleNotifier(NativeAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Nothing happens if the view has no listener.
        if (view.adListener != null) view.adListener.onAdShow();
    }
}
