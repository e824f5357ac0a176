/*
 * Holds the device part of a bid request, namely vendor, Android id, MAC, user agent and dpi, and
 * converts it to a nested JSON object for BidRequest.toJson.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adx.request;

import org.json.JSONObject;

public class DeviceInfo {
    //品牌
    private String vendor;
    //安卓id
    private String androidId;
    //mac地址
    private String mac;
    //ua
    private String ua;
    //dpi
    private int dpi;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    /**
     * Returns null for null input. String fields that are null are left out of the object, and dpi
     * is always written, as 0 when unset.
     */
    public static JSONObject toJson(DeviceInfo deviceInfo) {
        if (deviceInfo == null)
            return null;
        JSONObject json = new JSONObject();
        try {
            json.put("vendor", deviceInfo.getVendor());
            json.put("androidId", deviceInfo.getAndroidId());
            json.put("mac", deviceInfo.getMac());
            json.put("ua", deviceInfo.getUa());
            json.put("dpi", deviceInfo.getDpi());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
