/*
 * Holds the requesting app's name, package and version and converts them into the JSON object sent
 * under app in a BidRequest. toJson is the path BidRequest uses; toJsonArray wraps it for lists.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfo {
    private String appName;
    private String packageName;
    private String appVersion;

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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Null or empty input yields null; null entries are dropped.
     */
    public static JSONArray toJsonArray(List<AppInfo> appInfos) {
        if (appInfos == null || appInfos.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (AppInfo appInfo : appInfos) {
            JSONObject appInfoObj = AppInfo.toJson(appInfo);
            if (appInfoObj != null) {
                jsonArray.put(appInfoObj);
            }
        }
        return jsonArray;
    }

    /**
     * Returns null for a null AppInfo, which BidRequest then stores under app, dropping that key.
     * Any field left null is likewise left out, because put with a null value removes the key.
     */
    public static JSONObject toJson(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_name", appInfo.getAppName());
            jsonObject.put("package_name", appInfo.getPackageName());
            jsonObject.put("app_version", appInfo.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
