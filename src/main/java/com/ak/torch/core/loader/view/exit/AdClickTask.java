/*
 * Runnable posted by AdClickListener that tells the ad listener about a click, and does nothing
 * when no listener is set.
 */
package com.ak.torch.core.loader.view.exit;

final class AdClickTask implements Runnable {
    private AdClickListener adClickListener;

    AdClickTask(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void run() {
        if (adClickListener.adView.adListener != null)
            adClickListener.adView.adListener.onAdClick();
    }
}
