/*
 * Bundles one ad request: ad space, request config, strategy, platform list and counts, set by
 * chaining the with* methods after the constructor. The getters for config, strategy and ad info
 * fall back to fresh defaults when unset. getAdId, getAllowedCount and getPlatformId read the
 * fields directly, so they need withAdInfo or withStrategy to have been called first.
 */
package com.ak.torch.base.model;

import android.support.annotation.NonNull;

import com.ak.base.util.CommonUtils;
import com.ak.torch.shell.adspace.AdSpace;

import java.util.List;

/**
 * 用于传递单次广告请求的所有信息，
 * 以免函数参数过多
 */
public final class AdRequest {
    private AdSpace adInfo;
    private AdRequestConfig config;
    private AdStrategy strategy;
    private int adType = -1;
    private String requestId;
    private List<Integer> platforms;
    private int maxCount;

    public AdRequest(int adType) {
        this.adType = adType;
        // Each instance gets its own id at construction. adType is fixed here and has no setter.
        this.requestId = CommonUtils.generateId();
    }

    public final AdRequest withAdInfo(@NonNull AdSpace adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public final AdRequest withConfig(@NonNull AdRequestConfig config) {
        this.config = config;
        return this;
    }

    public final AdRequest withStrategy(@NonNull AdStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public final AdRequest withPlatforms(@NonNull List<Integer> pfs) {
        this.platforms = pfs;
        return this;
    }

    public final List<Integer> getPlatforms() {
        return this.platforms;
    }

    public final String getAdId() {
        return adInfo.getAdSpaceId();
    }

    /**
     * The ad space's own count wins, then the strategy's ad count, then 1, and the result is capped
     * at maxCount. For example, adNum 0, strategy ad count 3 and maxCount 2 give 2.
     */
    public final int getAllowedCount(int maxCount) {
        // The parameter shadows the maxCount field, so the value set by withMaxCount is used here
        // only if the caller passes it in.
        int realCount = 1;
        if (adInfo.getAdNum() > 0)
            realCount = adInfo.getAdNum();
        else if (getStrategy().getAdCount() > 0)
            realCount = getStrategy().getAdCount();
        if(realCount > maxCount){
            realCount = maxCount;
        }

        return realCount;
    }

    /**
     * The default AdSpace is created anew on each call and not stored, so changes made to it are
     * lost.
     */
    public final AdSpace getAdInfo() {
        return adInfo == null ? new AdSpace("") : adInfo;
    }

    public final int getPlatformId() {
        return strategy.getPlatformId();
    }

    public final AdRequestConfig getConfig() {
        return this.config == null ? new AdRequestConfig() : this.config;
    }

    public final int getAdType() {
        return adType;
    }

    public final AdStrategy getStrategy() {
        return this.strategy == null ? new AdStrategy() : this.strategy;
    }

    public final String getRequestId() {
        return requestId;
    }

    /**
     * Zero until withMaxCount is called.
     */
    public final int getMaxCount() {
        return maxCount;
    }

    public final AdRequest withMaxCount(int maxCnt) {
        this.maxCount = maxCnt;
        return this;
    }
}
