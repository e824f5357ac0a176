/*
 * Runs after the exit button is tapped. It tells the listener the ad was closed when the listener
 * is an AdActionListener, then releases the view.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.torch.base.listener.AdActionListener;

final class ConfirmTask implements Runnable {
    private ConfirmClickListener clickListener;

    ConfirmTask(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.adView.adListener != null &&
                clickListener.adView.adListener instanceof AdActionListener)
            ((AdActionListener) clickListener.adView.adListener).onAdClosed();

        // Release comes last because it clears the view's controller and activity reference; the
        // listener is read before that.
        clickListener.adView.release();
    }
}
