/*
 * Top-level request that gathers the app, device and ad placements plus network and location data,
 * and flattens them into one JSON object. toJson calls AppInfo.toJson, Device.toJson and
 * AdSpace.toJsonArray for the nested parts, so those must be set before it runs. Any nested part
 * that is null or empty leaves its key out. Numbers never set go out as 0 or 0.0.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.request;

import java.util.List;

import org.json.JSONObject;

public class BidRequest {
    private String bid;
    private AppInfo app;
    private Device device;
    /**
     * Serialized by AdSpace.toJsonArray; an empty list produces no adspaces key at all.
     */
    private List<AdSpace> adspaces;
    private String uid;
    private String ip;
    private String userAgent;
    private int networkType;
    private double longitude;
    private double latitude;
    private String ext;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<AdSpace> getAdspaces() {
        return adspaces;
    }

    public void setAdspaces(List<AdSpace> adspaces) {
        this.adspaces = adspaces;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Keys are written in a fixed order inside one try block, so a failure on one put stops the
     * rest. A NaN or infinite longitude makes put throw, and latitude and ext are then missing
     * from the returned object.
     */
    public static JSONObject toJson(BidRequest bidRequest) {
        if (bidRequest == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", bidRequest.getBid());
            jsonObject.put("app", AppInfo.toJson(bidRequest.getApp()));
            jsonObject.put("device", Device.toJson(bidRequest.getDevice()));
            jsonObject.put("adspaces", AdSpace.toJsonArray(bidRequest.getAdspaces()));
            jsonObject.put("uid", bidRequest.getUid());
            jsonObject.put("ip", bidRequest.getIp());
            jsonObject.put("user_agent", bidRequest.getUserAgent());
            jsonObject.put("network_type", bidRequest.getNetworkType());
            jsonObject.put("longitude", bidRequest.getLongitude());
            jsonObject.put("latitude", bidRequest.getLatitude());
            jsonObject.put("ext", bidRequest.getExt());
        } catch (Exception e) {
            // The exception is only printed; callers cannot tell a partial object from a complete
            // one.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
