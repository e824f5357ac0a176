package com.ak.torch.base.listener;

/** Where an ad request gets its ad from. */
public interface AdRequestSource {
    AdEventHandler requestAd();
}
