/*
 * Forwards the ad view's attach, detach and visibility changes to one ExposureTracker, which it
 * builds at construction and seeds with the view's current attached state.
 */
package com.ak.torch.core.ad.layout;

import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.core.ad.TorchNativeContentAdView;

/**
 * Watches the host's ad view and reports its exposure to the callback.
 */
public final class LayoutController {
    private final ExposureTracker tracker;

    public LayoutController(TorchNativeContentAdView adView, ClickCallback callback) {
        tracker = new ExposureTracker(adView, callback).setup();
    }

    public void onAttached() {
        tracker.onAttached();
    }

    public void onDetached() {
        tracker.onDetached();
    }

    /**
     * Only re-checks; nothing is reported if the view was already reported or is detached.
     */
    public void onVisibilityChanged() {
        tracker.check();
    }

    public ExposureTracker getTracker() {
        return tracker;
    }
}
