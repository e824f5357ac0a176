/*
 * Reports a view's first on-screen appearance. check calls onAdShow only while the view is
 * attached and shown and not yet reported. setup seeds the attached state, and onAttached and
 * onDetached keep it current.
 */
package com.ak.torch.core.ad.layout;

import android.view.View;

import com.ak.torch.base.callback.ClickCallback;

/**
 * Tells the callback once (until {@link #reset()}) that the watched view is shown on screen.
 */
public final class ExposureTracker {
    private final View view;
    private final ClickCallback callback;
    private boolean attached;
    private boolean reported;

    public ExposureTracker(View view, ClickCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public ExposureTracker setup() {
        attached = view.isAttachedToWindow();
        return this;
    }

    public void check() {
        if (!reported && attached && view.isShown()) {
            reported = true;
            callback.onAdShow(view);
        }
    }

    public void onAttached() {
        attached = true;
        check();
    }

    /**
     * Detaching does not clear reported, so after reattaching the view is not reported again
     * unless reset is called first.
     */
    public void onDetached() {
        attached = false;
    }

    public void reset() {
        reported = false;
    }
}
