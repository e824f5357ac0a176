/*
 * Models an ad's torchext metadata and keeps a JSONObject form of it. One constructor reads the
 * fields from existing JSON, with a default for each key; the other takes values and builds the
 * JSON. getJson returns that object, which BaseAd stores under torchext.
 */
package com.ak.torch.base.model;

import com.ak.base.util.JsonUtils;

import org.json.JSONObject;

/**
 * 广告的 torchext 信息
 */
public final class TorchInfo {
    private JSONObject json;
    private String appKey;
    private String torchSpaceId;
    private String adSpaceId;
    private String reqId;
    private long createTime;
    private int index;
    private int adType;
    private int cacheType;
    private int displayType;
    private int dlSourceFrom;

    public TorchInfo(JSONObject json) {
        // With a null json, every field keeps its Java default, so adType and displayType are 0. A
        // non-null json that lacks those keys gives 3 and 4 instead. json itself also stays null
        // in that case, and getJson then returns a new empty object on each call.
        if(json != null) {
            this.appKey = json.optString("appkey", "");
            this.torchSpaceId = json.optString("torchspaceid", "");
            this.adSpaceId = json.optString("adspaceid", "");
            this.reqId = json.optString("reqid", "");
            this.createTime = json.optLong("createtime", 0);
            this.index = json.optInt("index", 0);
            this.adType = json.optInt("adtype", 3);
            this.displayType = json.optInt("displaytype", 4);
            this.cacheType = json.optInt("cacheType", 0);
            this.dlSourceFrom = json.optInt("dl_source_from", 0);
            // Keeps the caller's object rather than a copy, so markDlSource writes into it.
            this.json = json;
        }
    }

    public TorchInfo(String appKey, String torchSpaceId, String adSpaceId, String reqId, long createTime,
                     int index, int adType, int displayType) {
        this.appKey = appKey;
        this.torchSpaceId = torchSpaceId;
        this.adSpaceId = adSpaceId;
        this.reqId = reqId;
        this.createTime = createTime;
        this.adType = adType;
        this.index = index;
        // cacheType starts at 0 and dlSourceFrom keeps its default of 0, and both are written to
        // the JSON.
        this.cacheType = 0;
        this.displayType = displayType;

        json = new JSONObject();
        JsonUtils.put(json, "appkey", appKey);
        JsonUtils.put(json, "torchspaceid", torchSpaceId);
        JsonUtils.put(json, "adspaceid", adSpaceId);
        JsonUtils.put(json, "reqid", reqId);
        JsonUtils.put(json, "createtime", createTime);
        JsonUtils.put(json, "index", index);
        JsonUtils.put(json, "adtype", adType);
        JsonUtils.put(json, "displaytype", displayType);
        JsonUtils.put(json, "cacheType", cacheType);
        JsonUtils.put(json, "dl_source_from", dlSourceFrom);
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final String getTorchSpaceId() {
        return this.torchSpaceId;
    }

    public final String getReqId() {
        return this.reqId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final int getIndex() {
        return index;
    }

    public final String getAdSpaceId() {
        return adSpaceId;
    }

    public final int getAdType() {
        return adType;
    }

    public final int getCacheType() {
        return cacheType;
    }

    public final void markCached() {
        // Only the field changes here, so the JSON keeps its earlier cacheType; markDlSource, by
        // contrast, updates the field and the JSON together.
        this.cacheType = 1;
    }

    public final int getDisplayType() {
        return displayType;
    }

    public final int getDlSourceFrom() {
        return dlSourceFrom;
    }

    public final void markDlSource() {
        this.dlSourceFrom = 1;
        JsonUtils.put(json, "dl_source_from", 1);
    }

    public final JSONObject getJson() {
        return json == null ? new JSONObject() : json;
    }
}
