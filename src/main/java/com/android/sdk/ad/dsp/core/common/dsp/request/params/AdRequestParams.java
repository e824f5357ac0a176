/*
 * Plain holder for ad-slot request settings: a unit id, a material type string and six int values.
 * Each has a getter and a setter that store and return the value as given. The ints start at 0 and
 * the strings at null until set, and no setter checks its input, so any range rules must be kept
 * by the caller.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request.params;

public class AdRequestParams {
    private String adUnitId;
    private String materialType;
    private int deepLinkSupport;
    private int adSizeType;
    private int pageType;
    private int channel;
    private int bidType;
    private int retryCount;
    public String getAdUnitId() {
        return adUnitId;
    }
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    public String getMaterialType() {
        return materialType;
    }
    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
    public int getDeepLinkSupport() {
        return deepLinkSupport;
    }
    public void setDeepLinkSupport(int deepLinkSupport) {
        this.deepLinkSupport = deepLinkSupport;
    }
    public int getAdSizeType() {
        return adSizeType;
    }
    public void setAdSizeType(int adSizeType) {
        this.adSizeType = adSizeType;
    }
    public int getPageType() {
        return pageType;
    }
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public int getBidType() {
        return bidType;
    }
    public void setBidType(int bidType) {
        this.bidType = bidType;
    }
    public int getRetryCount() {
        return retryCount;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
