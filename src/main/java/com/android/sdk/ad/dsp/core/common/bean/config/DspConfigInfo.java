/*
 * One DSP configuration that makes a round trip through JSON. fromJson reads each field with opt
 * getters, so a missing key becomes an empty string, 0 or false rather than an error. toJson
 * writes the same keys back, and DbHelper uses this pair to store and restore configs. Instances
 * sort by descending priority, and isInDisplayPeriod tests the current local time against
 * showPeriod. weight and the two range fields hold working values through their setters and are
 * never part of the JSON.
 */
package com.android.sdk.ad.dsp.core.common.bean.config;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.adinfo.DbHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条Dsp配置: 服务器下发, 以组Id分组; ext*为该Dsp请求所需的参数.
 * 展示时段showPeriod形如"08:00-12:00;14:00-23:59", 为空表示全天.
 */
public class DspConfigInfo implements Serializable, Comparable<DspConfigInfo> {

    private String configId;
    private long groupId;
    private String dspId;
    private String adPosId;
    /** 1横幅 2插屏 3开屏 4信息流 */
    private int adType;
    /** 5~10 */
    private int priority;
    private String showPeriod;
    private boolean redirectDownload;
    private String extReqUrl;
    private String extEventUrl;
    private String extAppId;
    private String extAppName;
    private String extPkgName;
    private String extDitch;
    private String extPlatformId;
    private String extPosId;
    private String extSecretKey;
    private String extToken;
    private String extVersionCode;
    private String extVersionName;

    /** 筛选Dsp时使用的权重及取值区间 */
    private transient int weight;
    private transient int rangeStart;
    private transient int rangeEnd;

    public static List<DspConfigInfo> getConfigsByGroupId(long groupId) {
        return DbHelper.getInstance().queryByGroupId(groupId);
    }

    public static DspConfigInfo fromJson(JSONObject json) {
        DspConfigInfo info = new DspConfigInfo();
        info.configId = json.optString("configId");
        info.groupId = json.optLong("groupId");
        info.dspId = json.optString("dspId");
        info.adPosId = json.optString("adPosId");
        info.adType = json.optInt("adType");
        info.priority = json.optInt("priority");
        info.showPeriod = json.optString("showPeriod");
        info.redirectDownload = json.optBoolean("redirectDownload");
        info.extReqUrl = json.optString("extReqUrl");
        info.extEventUrl = json.optString("extEventUrl");
        info.extAppId = json.optString("extAppId");
        info.extAppName = json.optString("extAppName");
        info.extPkgName = json.optString("extPkgName");
        info.extDitch = json.optString("extDitch");
        info.extPlatformId = json.optString("extPlatformId");
        info.extPosId = json.optString("extPosId");
        info.extSecretKey = json.optString("extSecretKey");
        info.extToken = json.optString("extToken");
        info.extVersionCode = json.optString("extVersionCode");
        info.extVersionName = json.optString("extVersionName");
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("configId", configId).put("groupId", groupId).put("dspId", dspId).put("adPosId", adPosId)
                    .put("adType", adType).put("priority", priority).put("showPeriod", showPeriod)
                    .put("redirectDownload", redirectDownload).put("extReqUrl", extReqUrl).put("extEventUrl", extEventUrl)
                    .put("extAppId", extAppId).put("extAppName", extAppName).put("extPkgName", extPkgName)
                    .put("extDitch", extDitch).put("extPlatformId", extPlatformId).put("extPosId", extPosId)
                    .put("extSecretKey", extSecretKey).put("extToken", extToken)
                    .put("extVersionCode", extVersionCode).put("extVersionName", extVersionName);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked so that toJson and toString need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** 当前时间是否在展示时段内 */
    public boolean isInDisplayPeriod() {
        // A null or empty showPeriod means no restriction, so the config counts as shown all day.
        if (TextUtils.isEmpty(showPeriod)) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        // Current local time as minutes since midnight; for example, 14:30 becomes 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Ranges are tried in order and are inclusive at both ends. With
        // "08:00-12:00;14:00-23:59", 12:00 (720) matches the first range, 480..720, while 13:00
        // (780) falls in neither and the method returns false.
        for (String period : showPeriod.split(";")) {
            String[] range = period.trim().split("-");
            // A piece that does not split into exactly two parts is skipped. A range whose start
            // is later than its end, such as 22:00-02:00, never matches, because no minute value
            // passes both tests.
            if (range.length == 2 && toMinutes(range[0]) <= minutes && minutes <= toMinutes(range[1])) {
                return true;
            }
        }
        return false;
    }

    private static int toMinutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        // Minutes are optional, so "9" gives 540. Text that is not a number throws
        // NumberFormatException out of isInDisplayPeriod.
        return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /** 按优先级从高到低 */
    @Override
    public int compareTo(DspConfigInfo other) {
        // The arguments are swapped so that higher priority sorts first; for example, 10 comes
        // before 5.
        return Integer.compare(other.priority, priority);
    }

    public String getConfigId() { return configId; }
    public long getGroupId() { return groupId; }
    public String getDspId() { return dspId; }
    public String getAdPosId() { return adPosId; }
    public int getAdType() { return adType; }
    public int getPriority() { return priority; }
    public String getShowPeriod() { return showPeriod; }
    public boolean isRedirectDownload() { return redirectDownload; }
    public String getExtReqUrl() { return extReqUrl; }
    public String getExtEventUrl() { return extEventUrl; }
    public String getExtAppId() { return extAppId; }
    public String getExtAppName() { return extAppName; }
    public String getExtPkgName() { return extPkgName; }
    public String getExtDitch() { return extDitch; }
    public String getExtPlatformId() { return extPlatformId; }
    public String getExtPosId() { return extPosId; }
    public String getExtSecretKey() { return extSecretKey; }
    public String getExtToken() { return extToken; }
    public String getExtVersionCode() { return extVersionCode; }
    public String getExtVersionName() { return extVersionName; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getRangeStart() { return rangeStart; }
    public void setRangeStart(int rangeStart) { this.rangeStart = rangeStart; }
    public int getRangeEnd() { return rangeEnd; }
    public void setRangeEnd(int rangeEnd) { this.rangeEnd = rangeEnd; }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
