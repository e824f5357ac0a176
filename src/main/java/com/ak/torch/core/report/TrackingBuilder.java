/*
 * Collects one tracking event into a JSON object: either an ad's event with its tap coordinates,
 * or an ad space id. Setters add the cache type and the splash outcome in a chain, and send() only
 * logs the JSON's text.
 */
package com.ak.torch.core.report;

import com.ak.base.log.AppLog;
import com.ak.base.util.JsonUtils;
import com.ak.torch.base.model.AdTracker;

import org.json.JSONObject;

/**
 * One tracking report of an ad (or of an ad space without ad); {@link #send()} writes it to the
 * SDK log.
 */
public final class TrackingBuilder {
    private final JSONObject json = new JSONObject();

    public TrackingBuilder(AdTracker tracker, int event, int x, int y) {
        JsonUtils.put(json, "ad", tracker.getJson());
        JsonUtils.put(json, "event", event);
        JsonUtils.put(json, "x", x);
        JsonUtils.put(json, "y", y);
    }

    public TrackingBuilder(String adSpaceId) {
        JsonUtils.put(json, "adspaceid", adSpaceId);
    }

    public TrackingBuilder setCacheType(int cacheType) {
        JsonUtils.put(json, "cacheType", cacheType);
        return this;
    }

    public TrackingBuilder setSplashStatus(boolean success, long startTime, long endTime) {
        JsonUtils.put(json, "success", success);
        // Cost is the elapsed time, e.g. start 1000 and end 1350 give 350, in whatever unit the
        // two times share.
        JsonUtils.put(json, "cost", endTime - startTime);
        return this;
    }

    public void send() {
        AppLog.info("track " + json);
    }
}
