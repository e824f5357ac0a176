package com.ak.torch.core.ad;

import com.ak.torch.base.listener.AdEventHandler;

import java.util.concurrent.Callable;

/**
 * Gets the ad of an {@link AdRequest} from its source and keeps it as the request's source ad.
 */
final class AdLoadTask implements Callable<Object> {
    private final AdRequest request;

    AdLoadTask(AdRequest request) {
        this.request = request;
    }

    @Override
    public Object call() {
        AdEventHandler ad = request.adSource.requestAd();
        // A null ad from the source leaves the request without a source ad and returns null.
        request.source = ad == null ? null : new AdController(ad);
        return request.source;
    }
}
