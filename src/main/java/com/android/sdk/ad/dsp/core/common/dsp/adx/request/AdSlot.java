/*
 * Holds the ad-slot part of a bid request and serialises it to JSON under the keys width, height,
 * bidfloor, adType and configId, with normalizeAdType keeping the ad type within the four known
 * constants.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adx.request;

import org.json.JSONObject;

public class AdSlot {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    /**
     * Values 1 to 4 pass through unchanged, and anything else falls back to TYPE_1: for example, 0
     * or 7 both give 1.
     */
    public static int normalizeAdType(int oAdType){
        if (oAdType == TYPE_1)
            return TYPE_1;

        if (oAdType == TYPE_2)
            return TYPE_2;

        if (oAdType == TYPE_3)
            return TYPE_3;

        if (oAdType == TYPE_4)
            return TYPE_4;

        return TYPE_1;
    }

    //广告位宽度
    private int width;
    //广告位高度
    private int height;
    //广告底价
    private double bidFloor;
    //广告类型
    private int adType;
    //广告位id
    private String configId;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * Returns null for a null slot. A null configId is left out of the object, because
     * JSONObject.put with a null value stores no key.
     */
    public static JSONObject toJson(AdSlot adSlot) {
        if (adSlot == null)
            return null;

        JSONObject adslot = new JSONObject();
        try {
            adslot.put("width", adSlot.getWidth());
            adslot.put("height", adSlot.getHeight());
            adslot.put("bidfloor", adSlot.getBidFloor());
            adslot.put("adType", adSlot.getAdType());
            adslot.put("configId", adSlot.getConfigId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adslot;
    }
}
