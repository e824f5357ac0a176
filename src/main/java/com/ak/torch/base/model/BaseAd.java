/*
 * Base for one ad's data. It keeps the raw JSON, its torchext metadata as TorchInfo, the AdContent
 * parsed by the subclass, and an AdTracker filled from both. Each constructor parses the content
 * first and then builds the tracker, because the tracker reads content fields.
 */
package com.ak.torch.base.model;

import android.support.annotation.NonNull;

import com.ak.base.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个广告的数据都在这里保存
 */
public abstract class BaseAd {
    protected JSONObject json;
    protected TorchInfo torchInfo;
    private AdContent config;
    // 广告上报的数据
    private AdTracker tracker;

    public BaseAd(JSONObject json) {
        this.torchInfo = new TorchInfo(JsonUtils.getJSONObject(json, "torchext"));
        this.json = json;
        // parseConfig runs inside the superclass constructor, so subclass field initializers have
        // not run yet; it can rely only on its json argument.
        this.config = parseConfig(json);
        // This constructor passes 2 as the tracker's adt value; the TorchInfo constructor passes
        // 0.
        initTracker(2);
    }

    public BaseAd(@NonNull TorchInfo torchInfo, JSONObject json) throws JSONException {
        this.json = json;
        this.torchInfo = torchInfo;

        // Writes the TorchInfo JSON into the caller's object under torchext, changing that object.
        // put can throw JSONException, and json must not be null.
        this.json.put("torchext", this.torchInfo.getJson());

        this.config = parseConfig(json);
        initTracker(0);
    }

    public final AdContent getConfig() {
        return config;
    }

    public final JSONObject getJson() {
        return json;
    }

    public final TorchInfo getTorchInfo() {
        return torchInfo;
    }

    private void initTracker(int adt) {
        tracker = new AdTracker(this.torchInfo.getAppKey(), this.torchInfo.getTorchSpaceId(),
                this.torchInfo.getAdSpaceId(), this.config.getPlatformId(), adt, this.config.getCreativeId(),
                this.torchInfo.getDisplayType());

        tracker.setAdId(this.config.getAdId())
                .setActionType(this.config.getActionType())
                .setTitle(this.config.getTitle())
                .setPackageName(this.config.getPackageName())
                .setLandingUrl(this.config.getLandingUrl())
                .setPrice(this.config.getPrice())
                .setCacheType(this.torchInfo.getCacheType())
                .setDeepLink(this.config.getDeepLink())
                .setAppName(this.config.getAppName())
                .setInteractionType(this.config.getInteractionType())
                .setIndex(this.torchInfo.getIndex())
                .setReqId(this.torchInfo.getReqId());
    }

    public final AdTracker getTracker() {
        if (this.tracker == null)
            initTracker(0);
        return tracker;
    }

    @NonNull
    protected abstract AdContent parseConfig(JSONObject json);

    /**
     * @return 此广告的父广告，默认为空；
     */
    public BaseAd getParentAd() {
        return null;
    }
}
