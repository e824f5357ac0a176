/*
 * Null-tolerant JSON reading and string helpers built on org.json and TextUtils.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * JSON读取工具
 */
public class JsonUtils {

    /** 字段的字符串值, 无该字段或为null时返回"" */
    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would render a JSON null as the text "null";
        // here it becomes "".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static Object get(JSONObject json, String key) {
        return json == null || key == null ? null : json.opt(key);
    }

    public static String asString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static String stringify(JSONObject json) {
        return asString(json);
    }

    public static String toJsonString(JSONObject json) {
        return asString(json);
    }

    public static String join(List<String> list, String separator) {
        // A null list gives "", and null elements appear as "null" in the joined text.
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
