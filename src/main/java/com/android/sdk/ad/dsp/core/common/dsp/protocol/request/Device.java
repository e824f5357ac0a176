/*
 * Captures the handset's identifiers, OS, model and screen metrics and serializes them to the
 * object that BidRequest sends under device. toJson nests the identifier list through
 * DeviceId.toJsonArray and writes the remaining fields under snake_case keys. toJsonArray applies
 * toJson to a list of devices. Fields are only read during serialization, so they must be set
 * before BidRequest.toJson runs.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Device {
    /**
     * Serialized under the key device_id as an array; a null or empty list leaves the key out
     * entirely.
     */
    private List<DeviceId> deviceIds;
    private int osType;
    private String osVersion;
    private String brand;
    private String model;
    private int deviceType;
    private int screenWidth;
    private int screenHeight;
    /**
     * The only double here. org.json rejects NaN or infinity, which would abort toJson before
     * screen_orientation and carrier_id are written.
     */
    private double screenDensity;
    private int screenOrientation;
    private int carrierId;

    public List<DeviceId> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<DeviceId> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public double getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(double screenDensity) {
        this.screenDensity = screenDensity;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    /**
     * Returns null for null or empty input, and skips null devices rather than writing JSON null
     * entries.
     */
    public static JSONArray toJsonArray(List<Device> devices) {
        if (devices == null || devices.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Device device : devices) {
            JSONObject deviceObj = Device.toJson(device);
            if (deviceObj != null) {
                jsonArray.put(deviceObj);
            }
        }
        return jsonArray;
    }

    /**
     * Returns null only for a null device; otherwise it returns an object even if a put throws
     * part way. Unset ints are sent as 0, so a 0 for os_type or carrier_id cannot be told apart
     * from a value never set.
     */
    public static JSONObject toJson(Device device) {
        if (device == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", DeviceId.toJsonArray(device.getDeviceIds()));
            jsonObject.put("os_type", device.getOsType());
            jsonObject.put("os_version", device.getOsVersion());
            jsonObject.put("brand", device.getBrand());
            jsonObject.put("model", device.getModel());
            jsonObject.put("device_type", device.getDeviceType());
            jsonObject.put("screen_width", device.getScreenWidth());
            jsonObject.put("screen_height", device.getScreenHeight());
            jsonObject.put("screen_density", device.getScreenDensity());
            jsonObject.put("screen_orientation", device.getScreenOrientation());
            jsonObject.put("carrier_id", device.getCarrierId());
        } catch (Exception e) {
            // Logged only; the keys written before the failure remain in the returned object.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
