/*
 * Represents one device identifier with its type and hash type, serialized into the device_id
 * array of a Device. Device.toJson calls toJsonArray, which calls toJson for each entry.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceId {
    private String deviceId;
    private int deviceIdType;
    private int hashType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceIdType() {
        return deviceIdType;
    }

    public void setDeviceIdType(int deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public int getHashType() {
        return hashType;
    }

    public void setHashType(int hashType) {
        this.hashType = hashType;
    }

    /**
     * A null or empty list gives null, so Device omits device_id; null entries are skipped.
     */
    public static JSONArray toJsonArray(List<DeviceId> deviceIds) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (DeviceId deviceId : deviceIds) {
            JSONObject deviceIdObj = DeviceId.toJson(deviceId);
            if (deviceIdObj != null) {
                jsonArray.put(deviceIdObj);
            }
        }
        return jsonArray;
    }

    /**
     * A null identifier string drops the device_id key, while the two int codes are always
     * written, as 0 when never set.
     */
    public static JSONObject toJson(DeviceId deviceId) {
        if (deviceId == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId.getDeviceId());
            jsonObject.put("device_id_type", deviceId.getDeviceIdType());
            jsonObject.put("hash_type", deviceId.getHashType());
        } catch (Exception e) {
            // Failures are printed and the partial object is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
