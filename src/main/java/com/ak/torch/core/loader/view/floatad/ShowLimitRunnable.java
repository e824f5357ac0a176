package com.ak.torch.core.loader.view.floatad;

/** The float ad of this ad space was shown today already. */
final class ShowLimitRunnable implements Runnable {
    private final FloatAdManager owner;

    ShowLimitRunnable(FloatAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Code 11000007 sets this daily limit apart from load errors.
        if (owner.listener != null) owner.listener.onAdFailed(11000007, "shown today already");
    }
}
