package com.ak.torch.base.listener;

/** What happens to an ad that a platform renders itself (see {@link AdViewListener}). */
public interface TorchAdViewLoaderListener {
    void onAdLoaded(String subtitle);

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
