/*
 * Holds the top-level fields of a bid request and turns them into the JSON body that DspAdLoader
 * posts. Callers fill it with setters and then call the static toJson, which nests the DeviceInfo
 * and AdSlot objects through their own toJson methods and adds a fixed version, version date and
 * the app's package name taken from the Context.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adx.request;

import android.content.Context;

import org.json.JSONObject;

public class BidRequest {
    private String mid;

    //appid
    private String appId;

    //渠道id
    private String channelId;

    //子渠道
    private String subChannelId;

    //地址信息
    private JSONObject geo;

    //imei
    private String imei;
    //imsi
    private String imsi;

    //网络
    private String network;
    //卡类型
    private String cardType;
    //卡运营商
    private String simOp;

    private DeviceInfo device;


    private AdSlot adSlot;


    //扩展信息
    private String extra;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public JSONObject getGeo() {
        return geo;
    }

    public void setGeo(JSONObject geo) {
        this.geo = geo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getSimOp() {
        return simOp;
    }

    public void setSimOp(String simOp) {
        this.simOp = simOp;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns null for a null request. The context must be non-null, because its package name is
     * read for pkgName.
     */
    public static JSONObject toJson(Context context, BidRequest bidRequest) {
        if (bidRequest == null)
            return null;

        JSONObject rootJson = new JSONObject();

        try {
            // A null String field is left out of the JSON, because JSONObject.put with a null
            // value stores no key. The same applies to a null device or ad slot, since their
            // toJson methods return null.
            rootJson.put("mid", bidRequest.getMid());
            rootJson.put("appid", bidRequest.getAppId());
            rootJson.put("channelId", bidRequest.getChannelId());
            rootJson.put("subChannelId", bidRequest.getSubChannelId());
            // The geo object is nested as JSON under the key geoStr, not as a string.
            rootJson.put("geoStr", bidRequest.getGeo());
            rootJson.put("imei", bidRequest.getImei());
            rootJson.put("imsi", bidRequest.getImsi());
            rootJson.put("network", bidRequest.getNetwork());
            rootJson.put("cardType", bidRequest.getCardType());
            rootJson.put("simOp", bidRequest.getSimOp());
            rootJson.put("device", DeviceInfo.toJson(bidRequest.getDevice()));
            rootJson.put("adslot", AdSlot.toJson(bidRequest.getAdSlot()));

            // These two values are constants written into every request, whatever the setters
            // hold.
            rootJson.put("version", "9.9.9");
            rootJson.put("pkgName", context.getPackageName());
            rootJson.put("versionDate", "20180104");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootJson;
    }
}
