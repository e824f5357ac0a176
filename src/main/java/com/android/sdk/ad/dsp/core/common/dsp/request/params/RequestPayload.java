/*
 * Holds the fields of one ad request and turns them into the JSON body that gets posted. Callers
 * fill it through setters and then call the static toJson, which copies selected fields under
 * short wire keys, for example osVersion as osv and deviceWidth as dvw. Setters store values as
 * given, with no validation. Unset strings stay null and unset numbers stay 0, which decides
 * whether a key appears in the output.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request.params;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class RequestPayload {
    /**
     * Written as isboot. DspRequestAdapter always sets it to 0.
     */
    private int boot;
    /**
     * Kept as a string and written as batch_cnt.
     */
    private String batchCount;
    /**
     * toJson has no key for this field, nor for adType, adStyle, adFormat, requestId, the two URL
     * lists or screenSize. Setting any of them alone does not change the posted body.
     */
    private AdRequestParams extraInfo;
    private String appId;
    private String appName;
    private String pkgName;
    private int adType;
    private int adStyle;
    private int adFormat;
    private String requestId;
    /**
     * The setter keeps the caller's list object itself, so later edits to that list show through
     * here.
     */
    private List<String> impressionUrls;
    private List<String> clickUrls;

    private ImageSize screenSize;
    private String adUnitId;
    /** 物料类型 */
    private String materialType;
    /**
     * Written as is_support_deeplink. DspRequestAdapter sets it to 1.
     */
    private int deepLinkSupport;
    /**
     * Written as devicetype. DspRequestAdapter sets 0 or 1 depending on DeviceInfo.isSupported.
     */
    private int deviceType;
    /** 操作系统 */
    private String os;
    private String osVersion;
    /** 广告标识符 */
    private String adId;
    private String imei;
    /** Mac地址 */
    private String mac;
    /**
     * DspRequestAdapter leaves this unset, so the aaid put carries null and no aaid key appears.
     */
    private String aaid;
    /** 屏幕密度 */
    private String density;
    /** 运营商 */
    private String operator;
    /**
     * Holds the already remapped network code and is written as net. Because it is an int, the key
     * is present even when the value is 0.
     */
    private int network;
    private String ip;
    /** User-Agent */
    private String userAgent;
    /** 时间戳 */
    private long timestamp;
    /** 广告位宽 */
    private String adWidth;
    /** 广告位高 */
    private String adHeight;
    /** 设备屏幕宽 */
    private String deviceWidth;
    /** 设备屏幕高 */
    private String deviceHeight;
    /** 屏幕方向 */
    private String orientation;
    /** 制造商 */
    private String vendor;
    /** 机型 */
    private String model;
    /**
     * Language code of the default locale, such as "en", written as lan.
     */
    private String language;
    /** 地理位置 */
    private String geo;
    /**
     * DspRequestAdapter sets an empty string, so an ssid key is present with an empty value. A
     * null field would leave no key at all.
     */
    private String ssid;

    public String getAdUnitId() {
        return adUnitId;
    }
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    public String getMaterialType() {
        return materialType;
    }
    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
    public int getDeepLinkSupport() {
        return deepLinkSupport;
    }
    public void setDeepLinkSupport(int deepLinkSupport) {
        this.deepLinkSupport = deepLinkSupport;
    }
    public int getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public String getOs() {
        return os;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public String getOsVersion() {
        return osVersion;
    }
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    public String getAdId() {
        return adId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getAaid() {
        return aaid;
    }
    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
    public String getDensity() {
        return density;
    }
    public void setDensity(String density) {
        this.density = density;
    }
    public String getOperator() {
        return operator;
    }
    public void setOperator(String operator) {
        this.operator = operator;
    }
    public int getNetwork() {
        return network;
    }
    public void setNetwork(int network) {
        this.network = network;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getUserAgent() {
        return userAgent;
    }
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public String getAdWidth() {
        return adWidth;
    }
    public void setAdWidth(String adWidth) {
        this.adWidth = adWidth;
    }
    public String getAdHeight() {
        return adHeight;
    }
    public void setAdHeight(String adHeight) {
        this.adHeight = adHeight;
    }
    public String getDeviceWidth() {
        return deviceWidth;
    }
    public void setDeviceWidth(String deviceWidth) {
        this.deviceWidth = deviceWidth;
    }
    public String getDeviceHeight() {
        return deviceHeight;
    }
    public void setDeviceHeight(String deviceHeight) {
        this.deviceHeight = deviceHeight;
    }
    public String getOrientation() {
        return orientation;
    }
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
    public String getVendor() {
        return vendor;
    }
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getGeo() {
        return geo;
    }
    public void setGeo(String geo) {
        this.geo = geo;
    }
    public String getSsid() {
        return ssid;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public int getBoot() {
        return boot;
    }
    public void setBoot(int boot) {
        this.boot = boot;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBatchCount() {
        return batchCount;
    }
    public void setBatchCount(String batchCount) {
        this.batchCount = batchCount;
    }
    public AdRequestParams getExtraInfo() {
        return extraInfo;
    }
    public void setExtraInfo(AdRequestParams extraInfo) {
        this.extraInfo = extraInfo;
    }
    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getPkgName() {
        return pkgName;
    }
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
    public int getAdType() {
        return adType;
    }
    public void setAdType(int adType) {
        this.adType = adType;
    }
    public int getAdStyle() {
        return adStyle;
    }
    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }
    public int getAdFormat() {
        return adFormat;
    }
    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * Kept as an object reference. The setter does not copy the ImageSize it receives.
     */
    public ImageSize getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(ImageSize screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * Returns null only for a null payload. Otherwise it builds a new JSONObject on each call.
     * Android's JSONObject.put removes the key when the value is null, so any null string field is
     * simply absent from the result. Int and long fields such as net, ts and isboot are always
     * written, as 0 when unset.
     */
    public static JSONObject toJson(RequestPayload rp) {
        if (rp == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("adunitid", rp.getAdUnitId());

            data.put("tramaterialtype", rp.getMaterialType());
            data.put("is_support_deeplink", rp.getDeepLinkSupport());
            data.put("devicetype", rp.getDeviceType());
            data.put("os", rp.getOs());
            data.put("osv", rp.getOsVersion());
            data.put("adid", rp.getAdId());
            data.put("imei", rp.getImei());
            data.put("mac", rp.getMac());
            data.put("aaid", rp.getAaid());
            data.put("density", rp.getDensity());
            data.put("operator", rp.getOperator());
            data.put("net", rp.getNetwork());
            data.put("ip", rp.getIp());
            data.put("ua", rp.getUserAgent());
            data.put("ts", rp.getTimestamp());
            data.put("adw", rp.getAdWidth());
            data.put("adh", rp.getAdHeight());
            data.put("dvw", rp.getDeviceWidth());
            data.put("dvh", rp.getDeviceHeight());
            data.put("orientation", rp.getOrientation());
            data.put("vendor", rp.getVendor());
            data.put("model", rp.getModel());
            data.put("lan", rp.getLanguage());
            // Geo is skipped when it is empty as well as when it is null, unlike the other string
            // fields, which drop only on null.
            if(!TextUtils.isEmpty(rp.getGeo())) {
                data.put("geo", rp.getGeo());
            }
            // An empty string is written as "" because only a null value removes a key.
            data.put("ssid", rp.getSsid());
            data.put("isboot", rp.getBoot());
            data.put("batch_cnt", rp.getBatchCount());

            // These three app identity fields are filled from the placement config. Each one is
            // omitted from the output if the config returned null for it.
            data.put("appid", rp.getAppId());
            data.put("appname", rp.getAppName());
            data.put("pkgname", rp.getPkgName());
        } catch (Exception e) {
            // A failing put is logged, and the object is returned with the keys added before the
            // failure.
            Logger.logException(e);
        }

        return data;
    }
}
