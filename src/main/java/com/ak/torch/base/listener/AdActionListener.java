package com.ak.torch.base.listener;

/** The listener of the exit dialog ad. */
public interface AdActionListener extends AdViewListener {
    /** A new ad is ready for the next show. */
    void onAdShown(String subtitle);

    void onAdClosed();
}
