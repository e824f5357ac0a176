/*
 * Models one ad object from the server's response and builds it from JSON. parseAdList walks a
 * JSON array and calls parseAd on each element. parseAd reads each field by a fixed key, using -1
 * for absent numeric fields, AdTrackingUrls.parseUrlList for the icon and image arrays, and
 * AdTrackingUrls.parseTracking for the nested tracking object. The resulting objects are plain
 * holders read through getters, with getIconUrl and getImgUrl reducing the URL lists to their
 * first entry.
 */
package com.android.sdk.ad.dsp.core.common.dsp.ad.response;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SSP响应中的广告对象
 *
 */
public class DspAd {

    /**
     * These codes serve both the interaction type and the creative type: AdListDspResponse
     * switches on both with the same constants, so changing a value changes both mappings.
     */
    protected static final int TYPE_NONE = 0;
    protected static final int TYPE_WEB = 1;

    public static final int TYPE_APP = 2;
    public static final int TYPE_VIDEO = 3;
    /**
     * TYPE_SPECIAL appears only in the interaction-type mapping; the creative-type mapping has no
     * case for it, so a creative type of 7 ends as -1.
     */
    public static final int TYPE_SPECIAL = 7;

    private String adId;
    private String dspId;
    private String subDspId;
    private String subDspAppId;
    /**
     * bidPrice, adType, position, creativeType, interactionType, width and height hold -1 when
     * parseAd finds no usable value for their key.
     */
    private double bidPrice;
    private int adType;
    private int position;
    private int creativeType;
    private int interactionType;
    /**
     * Either list may be null when its key is absent or holds no non-empty string.
     */
    private List<String> iconSrcList;
    private List<String> imgUrlList;
    private int width;
    private int height;
    private String targetUrl;
    private String downloadUrl;
    private String title;
    private String description;
    private String appName;
    private String packageName;
    private String packageSize;
    private String htmlContent;
    private String deeplinkUrl;
    private String mobAdText;
    private String mobAdLogo;
    private String dspCode;
    private String ownPkgName;
    /**
     * True only when the response's hasOwnPkgName value was exactly 1.
     */
    private boolean hasOwnPkgName;

    /**
     * Null when the response has no tracking key or its value is not an object.
     */
    private AdTrackingUrls tracking;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getSubDspId() {
        return subDspId;
    }

    public void setSubDspId(String subDspId) {
        this.subDspId = subDspId;
    }

    public String getSubDspAppId() {
        return subDspAppId;
    }

    public void setSubDspAppId(String subDspAppId) {
        this.subDspAppId = subDspAppId;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public List<String> getIconSrcList() {
        return iconSrcList;
    }

    /**
     * Returns the first icon URL, or an empty string when the list is null or empty, so this never
     * returns null.
     */
    public String getIconUrl() {
        if(iconSrcList != null && !iconSrcList.isEmpty()) {
            return iconSrcList.get(0);
        }
        return "";
    }

    public void setIconSrcList(List<String> iconSrcList) {
        this.iconSrcList = iconSrcList;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Same rule as getIconUrl: the first image URL or an empty string; any further URLs are
     * reachable only through getImgUrlList.
     */
    public String getImgUrl() {
        if(imgUrlList != null && !imgUrlList.isEmpty()) {
            return imgUrlList.get(0);
        }
        return "";
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getMobAdText() {
        return mobAdText;
    }

    public void setMobAdText(String mobAdText) {
        this.mobAdText = mobAdText;
    }

    public String getMobAdLogo() {
        return mobAdLogo;
    }

    public void setMobAdLogo(String mobAdLogo) {
        this.mobAdLogo = mobAdLogo;
    }

    public String getDspCode() {
        return dspCode;
    }

    public void setDspCode(String dspCode) {
        this.dspCode = dspCode;
    }

    public String getOwnPkgName() {
        return ownPkgName;
    }

    public void setOwnPkgName(String ownPkgName) {
        this.ownPkgName = ownPkgName;
    }

    public boolean hasOwnPkgName() {
        return hasOwnPkgName;
    }

    public void setHasOwnPkgName(boolean hasOwnPkgName) {
        this.hasOwnPkgName = hasOwnPkgName;
    }

    public AdTrackingUrls getTracking() {
        return tracking;
    }

    public void setTracking(AdTrackingUrls tracking) {
        this.tracking = tracking;
    }

    /**
     * Returns null for a null or empty array; otherwise a new list, which can be empty if no
     * element was a JSON object.
     */
    public static List<DspAd> parseAdList(JSONArray jaList) {
        if(jaList == null || jaList.length() <= 0) {
            return null;
        }
        List<DspAd> adList = new ArrayList<>();
        for(int i = 0; i < jaList.length(); i++) {
            // optJSONObject gives null for elements that are not objects, and parseAd turns that
            // into null, so such elements are skipped.
            DspAd ad = parseAd(jaList.optJSONObject(i));
            if(ad != null) {
                adList.add(ad);
            }
        }
        return adList;
    }

    /**
     * Only a null argument yields null; any object, even an empty one, produces a DspAd with
     * defaults for every missing key.
     */
    public static DspAd parseAd(JSONObject joAd) {
        if(joAd == null) {
            return null;
        }
        DspAd dspAd = new DspAd();
        // String fields go through JsonUtils.getString with the exact key spelling of the
        // response, including mixed casing such as subDspAppid, mobAdtext and mobAdlogo.
        dspAd.setAdId(JsonUtils.getString(joAd, "adid"));
        dspAd.setDspId(JsonUtils.getString(joAd, "dspid"));
        dspAd.setSubDspId(JsonUtils.getString(joAd, "subdspid"));
        dspAd.setSubDspAppId(JsonUtils.getString(joAd, "subDspAppid"));
        dspAd.setBidPrice(joAd.optDouble("bidPrice", -1));
        dspAd.setAdType(joAd.optInt("adType", -1));
        dspAd.setPosition(joAd.optInt("position", -1));
        dspAd.setCreativeType(joAd.optInt("creativeType", -1));
        dspAd.setInteractionType(joAd.optInt("interactionType", -1));
        dspAd.setIconSrcList(AdTrackingUrls.parseUrlList(joAd, "iconSrc"));
        dspAd.setImgUrlList(AdTrackingUrls.parseUrlList(joAd, "imgUrl"));
        dspAd.setWidth(joAd.optInt("width", -1));
        dspAd.setHeight(joAd.optInt("height", -1));
        dspAd.setTargetUrl(JsonUtils.getString(joAd, "targetUrl"));
        dspAd.setDownloadUrl(JsonUtils.getString(joAd, "downloadUrl"));
        dspAd.setTitle(JsonUtils.getString(joAd, "title"));
        dspAd.setDescription(JsonUtils.getString(joAd, "description"));
        dspAd.setAppName(JsonUtils.getString(joAd, "appName"));
        dspAd.setPackageName(JsonUtils.getString(joAd, "packageName"));
        dspAd.setPackageSize(JsonUtils.getString(joAd, "packageSize"));
        // The HTML content is read from the key htmlContant exactly as spelled here; changing the
        // spelling would stop this field from being filled.
        dspAd.setHtmlContent(JsonUtils.getString(joAd, "htmlContant"));
        dspAd.setDeeplinkUrl(JsonUtils.getString(joAd, "deeplinkUrl"));
        dspAd.setMobAdText(JsonUtils.getString(joAd, "mobAdtext"));
        dspAd.setMobAdLogo(JsonUtils.getString(joAd, "mobAdlogo"));
        dspAd.setDspCode(JsonUtils.getString(joAd, "dspCode"));
        dspAd.setOwnPkgName(JsonUtils.getString(joAd, "ownPkgName"));
        // Any value other than 1, such as 0, 2 or a missing key, gives false.
        dspAd.setHasOwnPkgName(1 == joAd.optInt("hasOwnPkgName", 0));

        // The has check leaves tracking null when the key is absent; a present value that is not
        // an object reaches parseTracking as null and also yields null.
        if(joAd.has("tracking")) {
            dspAd.setTracking(AdTrackingUrls.parseTracking(joAd.optJSONObject("tracking")));
        }
        return dspAd;
    }
}
