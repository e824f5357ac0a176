/*
 * Builds the config request body. Each setter stores one value under a fixed key in a private
 * JSONObject. toJson returns that same object, not a copy, so later setter calls still change it.
 */
package com.android.sdk.ad.dsp.core.common.config.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dsp配置请求参数
 */
public class ConfigRequest {

    private final JSONObject json = new JSONObject();

    /**
     * JSONObject.put throws a checked JSONException for a null key or a number that is not finite;
     * it is rethrown unchecked to keep the setters simple. A null value removes the key.
     */
    private void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setMid(String mid) { set("mid", mid); }
    public void setAppId(String appId) { set("appid", appId); }
    public void setChannelId(String channelId) { set("channelId", channelId); }
    public void setSubChannelId(String subChannelId) { set("subChannelId", subChannelId); }
    public void setImei(String imei) { set("imei", imei); }
    public void setImsi(String imsi) { set("imsi", imsi); }
    public void setDspConfs(Object dspConfs) { set("dspConfs", dspConfs); }
    public void setVersion(String version) { set("version", version); }
    public void setAndroidId(String androidId) { set("androidId", androidId); }

    public static JSONObject toJson(ConfigRequest request) {
        return request.json;
    }
}
