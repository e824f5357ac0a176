package com.ak.torch.base.model;

/**
 * Which platform serves a request and how many ads it asks.
 */
public final class AdStrategy {
    private final int platformId;
    private final int adCount;

    public AdStrategy() {
        this(0, 0);
    }

    public AdStrategy(int platformId, int adCount) {
        this.platformId = platformId;
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getPlatformId() {
        return platformId;
    }
}
