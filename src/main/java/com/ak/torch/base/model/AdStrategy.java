package com.ak.torch.base.model;

/**
 * Which platform serves a request ("strategy count" is the platform id) and how many ads it asks.
 */
public final class AdStrategy {
    private final int strategyCount;
    private final int adCount;

    public AdStrategy() {
        this(0, 0);
    }

    public AdStrategy(int strategyCount, int adCount) {
        this.strategyCount = strategyCount;
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getStrategyCount() {
        return strategyCount;
    }
}
