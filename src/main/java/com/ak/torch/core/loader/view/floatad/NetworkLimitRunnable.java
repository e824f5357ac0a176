/*
 * Reports code 11000008 with the Wi-Fi message to the manager's listener as onAdFailed, skipped
 * when the listener is null.
 */
package com.ak.torch.core.loader.view.floatad;

/** Float ads load on Wi-Fi only. */
final class NetworkLimitRunnable implements Runnable {
    private final FloatAdManager owner;

    NetworkLimitRunnable(FloatAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) owner.listener.onAdFailed(11000008, "float ads load on Wi-Fi only");
    }
}
