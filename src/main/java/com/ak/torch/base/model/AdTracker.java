/*
 * Builds the JSON report record of one ad. The constructor writes seven fixed fields, the chained
 * setters add optional ones under fixed keys, and a few getters read values back. Every write goes
 * through JsonUtils.put into the one JSONObject this object holds for its life. getJson hands out
 * that same object, so setter calls made later still change what a caller already holds.
 */
package com.ak.torch.base.model;

import com.ak.base.util.JsonUtils;

import org.json.JSONObject;

/**
 * The report fields of one ad; setters return this so calls chain.
 */
public final class AdTracker {
    private final JSONObject json = new JSONObject();

    public AdTracker(String appKey, String torchSpaceId, String adSpaceId, int platformId, int adt, String creativeId, int displayType) {
        JsonUtils.put(json, "appkey", appKey);
        JsonUtils.put(json, "torchspaceid", torchSpaceId);
        JsonUtils.put(json, "adspaceid", adSpaceId);
        JsonUtils.put(json, "plid", platformId);
        JsonUtils.put(json, "adt", adt);
        JsonUtils.put(json, "crid", creativeId);
        JsonUtils.put(json, "displaytype", displayType);
    }

    /**
     * Every setter goes through here and returns this, so a tracker can be filled in one chain
     * such as setAdId(id).setPrice(3).setIndex(0).
     */
    private AdTracker set(String key, Object value) {
        JsonUtils.put(json, key, value);
        return this;
    }

    public AdTracker setAdId(String adId) {
        return set("adid", adId);
    }

    public AdTracker setActionType(int actionType) {
        return set("action_type", actionType);
    }

    public AdTracker setTitle(String title) {
        return set("title", title);
    }

    public AdTracker setPackageName(String packageName) {
        return set("app_pkg", packageName);
    }

    public AdTracker setLandingUrl(String landingUrl) {
        return set("landing_url", landingUrl);
    }

    public AdTracker setPrice(int price) {
        return set("price", price);
    }

    public AdTracker setCacheType(int cacheType) {
        return set("cacheType", cacheType);
    }

    public AdTracker setDeepLink(String deepLink) {
        return set("deeplink", deepLink);
    }

    public AdTracker setAppName(String appName) {
        return set("app_name", appName);
    }

    public AdTracker setInteractionType(int interactionType) {
        return set("interaction_type", interactionType);
    }

    public AdTracker setIndex(int index) {
        return set("index", index);
    }

    public AdTracker setReqId(String reqId) {
        return set("reqid", reqId);
    }

    /**
     * The getters use optString and optInt, so a field that was never set reads as an empty string
     * or as 0 rather than throwing.
     */
    public String getSlotId() {
        return json.optString("adspaceid");
    }

    public String getRequestId() {
        return json.optString("reqid");
    }

    public String getAdKey() {
        return json.optString("adid");
    }

    public int getCacheType() {
        return json.optInt("cacheType");
    }

    public JSONObject getJson() {
        return json;
    }
}
