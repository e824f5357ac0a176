/*
 * Models one ad slot configuration entry and turns the "configs" array of a JSON object into a
 * list of them. parseList reads each element's string fields through JsonUtils.getString and its
 * two int fields with optInt, and the setters and getters carry the values to callers.
 */
package com.android.sdk.ad.config;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are filled only through the setters, so until a setter runs the string fields stay
 * null and the int fields stay 0.
 */
public class ConfigItem {
    private String configId;
    private String confVersion;
    private String sdkId;
    private int adType;
    private int renderType;
    private String appId;
    private String adsSlotId;
    private String slotFlag;

    /**
     * Returns null, not an empty list, when data is null, has no "configs" key or the array is
     * empty, so callers must test for null. Entries keep the array order, and a missing adType or
     * renderType becomes 0.
     */
    public static List<ConfigItem> parseList(JSONObject data) {
        JSONArray pkgs = null;
        if (data != null && data.has("configs")) {
            pkgs = data.optJSONArray("configs");
        }
        if (pkgs != null && pkgs.length() > 0) {
            List<ConfigItem> configs = new ArrayList<>();
            for (int i = 0; i < pkgs.length(); i++) {
                ConfigItem item = new ConfigItem();
                JSONObject pkg = pkgs.optJSONObject(i);
                // The JSON keys do not all match the field names: "configid" fills configId and
                // "adsoltid" fills adsSlotId, so renaming a field does not change which key is
                // read.
                item.setConfigId(JsonUtils.getString(pkg, "configid"));
                item.setConfVersion(JsonUtils.getString(pkg, "confVersion"));
                item.setSdkId(JsonUtils.getString(pkg, "sdkId"));
                item.setAdType(pkg.optInt("adType", 0));
                item.setRenderType(pkg.optInt("renderType", 0));
                item.setAppId(JsonUtils.getString(pkg, "appId"));
                item.setAdsSlotId(JsonUtils.getString(pkg, "adsoltid"));
                item.setSlotFlag(JsonUtils.getString(pkg, "slotFlag"));
                configs.add(item);
            }
            return configs;
        }

        return null;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfVersion() {
        return confVersion;
    }

    public void setConfVersion(String confVersion) {
        this.confVersion = confVersion;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdsSlotId() {
        return adsSlotId;
    }

    public void setAdsSlotId(String adsSlotId) {
        this.adsSlotId = adsSlotId;
    }

    public String getSlotFlag() {
        return slotFlag;
    }

    public void setSlotFlag(String slotFlag) {
        this.slotFlag = slotFlag;
    }
}
