/*
 * Holds the device and app fields of an ad request as a plain mutable bean and turns one instance
 * into a flat JSON object through the static toJson. Callers fill the fields with the setters
 * first and then call toJson; nothing is checked or derived on the way.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request.params2;

import com.android.sdk.ad.dsp.framework.util.Logger;

import org.json.JSONObject;

public class RequestParams {
    private String imsi;
    private String imei;
    private String deviceToken;
    private String appPackageName;
    private String channel;
    /**
     * The int fields default to 0 when never set, and toJson always writes them, so an unset
     * version code, count or flag still goes out as 0.
     */
    private int appVersionCode;
    private String appVersionName;
    private String deviceModel;
    private String networkInfo;
    private int publishType;
    private String macAddress;
    private String appName;
    private int adCount;
    private int isPc;
    
    public String getImsi() {
        return imsi;
    }
    
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    
    public String getImei() {
        return imei;
    }
    
    public void setImei(String imei) {
        this.imei = imei;
    }
    
    public String getDeviceToken() {
        return deviceToken;
    }
    
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
    
    public String getAppPackageName() {
        return appPackageName;
    }
    
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
    
    public String getChannel() {
        return channel;
    }
    
    public void setChannel(String channel) {
        this.channel = channel;
    }
    
    public int getAppVersionCode() {
        return appVersionCode;
    }
    
    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
    
    public String getAppVersionName() {
        return appVersionName;
    }
    
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
    
    public String getDeviceModel() {
        return deviceModel;
    }
    
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
    
    public String getNetworkInfo() {
        return networkInfo;
    }
    
    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }
    
    public int getPublishType() {
        return publishType;
    }
    
    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }
    
    public String getMacAddress() {
        return macAddress;
    }
    
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    
    public String getAppName() {
        return appName;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    public int getAdCount() {
        return adCount;
    }
    
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
    
    public int getIsPc() {
        return isPc;
    }
    
    public void setIsPc(int isPc) {
        this.isPc = isPc;
    }
    
    /**
     * A null argument gives null rather than an empty object. String fields that are still null
     * are dropped, because JSONObject.put removes a key when given a null value, while the int
     * fields are always present.
     */
    public static JSONObject toJson(RequestParams requestParams) {
        if (null == requestParams) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", requestParams.getImsi());
            json.put("imei", requestParams.getImei());
            json.put("", requestParams.getDeviceToken());
            json.put("apppackagename", requestParams.getAppPackageName());
            // The channel goes under the "ditch" key, the same key AdRequest.buildParamJson uses
            // for the config's channel.
            json.put("ditch", requestParams.getChannel());
            json.put("appversioncode", requestParams.getAppVersionCode());
            json.put("appversionname", requestParams.getAppVersionName());
            json.put("", requestParams.getDeviceModel());
            json.put("publishType", requestParams.getPublishType());
            json.put("networkinfo", requestParams.getNetworkInfo());
            json.put("macaddress", requestParams.getMacAddress());
            json.put("appname", requestParams.getAppName());
            json.put("adcount", requestParams.getAdCount());
            json.put("ispc", requestParams.getIsPc());
        } catch (Exception e) {
            Logger.logException(e);
        }
        return json;
    }
}
