package com.ak.torch.core.ad;

import com.ak.torch.base.listener.AdEventHandler;

/**
 * A platform's ad as the SDK hands it out.
 */
public final class AdWrapper extends ExtendedAdController {
    /**
     * Adds nothing to ExtendedAdController's behaviour.
     */
    public AdWrapper(AdEventHandler adSource) {
        super(adSource);
    }
}
