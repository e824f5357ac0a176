/*
 * Reads typed fields of one ad from its JSON on each call, with no parsing up front. Missing keys
 * come back as 0 or an empty string through optInt and optString, so callers cannot tell an absent
 * field from a zero one.
 */
package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * The content fields of one ad, read from its JSON.
 */
public final class AdContent {
    private final JSONObject json;

    public AdContent(JSONObject json) {
        // A null JSON acts as an empty ad, so every getter returns its default.
        this.json = json == null ? new JSONObject() : json;
    }

    public int getPlatformId() {
        // optInt also accepts numeric strings, e.g. "3" reads as 3.
        return json.optInt("plid");
    }

    public String getCreativeId() {
        return json.optString("crid");
    }

    public String getAdId() {
        return json.optString("adid");
    }

    /** 1 opens a landing page, 2 downloads an app. */
    public int getActionType() {
        return json.optInt("action_type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getPackageName() {
        return json.optString("app_pkg");
    }

    public String getLandingUrl() {
        return json.optString("landing_url");
    }

    public int getPrice() {
        return json.optInt("price");
    }

    public String getDeepLink() {
        return json.optString("deeplink");
    }

    public String getAppName() {
        return json.optString("app_name");
    }

    public int getInteractionType() {
        return json.optInt("interaction_type");
    }

    /** Video length in seconds, 0 without video. */
    public int getDuration() {
        return json.optInt("duration");
    }

    public int getClickType() {
        return json.optInt("click_type");
    }

    public int getTemplateId() {
        return json.optInt("template_id");
    }
}
