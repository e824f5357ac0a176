/*
 * Reports code 11000006 and "ad destroyed" to the manager's listener as onAdFailed, if that
 * listener is still set when run.
 */
package com.ak.torch.core.loader.view.floatad;

/** A load asked after destroy(). */
final class LoadAfterDestroyRunnable implements Runnable {
    private final FloatAdManager owner;

    LoadAfterDestroyRunnable(FloatAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) owner.listener.onAdFailed(11000006, "ad destroyed");
    }
}
