/*
 * Carries per-request parameters: extra key-value params, filter and white id sets, an ad id, a
 * page URL, a retry count and a mode, plus an id generated for each instance.
 */
package com.ak.torch.base.model;

import com.ak.base.util.CommonUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 单次广告请求下发的参数
 */
public final class AdRequestConfig {
    private HashMap<String, String> extraParams;
    private HashSet<String> filterIds;
    private HashSet<String> whiteIds;
    private String adId;
    private String pageUrl;
    /**
     * getRetryCount returns Integer.MIN_VALUE until setRetryCount is called.
     */
    private int retryCount = Integer.MIN_VALUE;
    /**
     * Starts at 2. useSingleMode switches it to 1, and nothing switches it back, not even reset.
     */
    private int mode = 2;
    private String deviceId;

    public AdRequestConfig() {
        this.deviceId = CommonUtils.generateId();
    }

    /**
     * Collections are created on first access, so if a setter is given null, the next get yields a
     * fresh empty map or set.
     */
    public final HashMap<String, String> getExtraParams() {
        if (extraParams == null)
            extraParams = new HashMap<>();
        return extraParams;
    }

    public final void setExtraParams(HashMap<String, String> params) {
        this.extraParams = params;
    }

    public final HashSet<String> getFilterIds() {
        if (filterIds == null)
            filterIds = new HashSet<>();
        return filterIds;
    }

    public final void setFilterIds(HashSet<String> ids) {
        this.filterIds = ids;
    }

    public final HashSet<String> getWhiteIds() {
        if (whiteIds == null)
            whiteIds = new HashSet<>();
        return whiteIds;
    }

    public final void setWhiteIds(HashSet<String> ids) {
        this.whiteIds = ids;
    }

    public final String getAdId() {
        return adId;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getMode() {
        return mode;
    }

    public final void useSingleMode() {
        this.mode = 1;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * Clears only the params, the id sets, the ad id and the page URL; retryCount, mode and
     * deviceId keep their values.
     */
    public final void reset() {
        extraParams = null;
        filterIds = null;
        whiteIds = null;
        adId = null;
        pageUrl = null;
    }
}
