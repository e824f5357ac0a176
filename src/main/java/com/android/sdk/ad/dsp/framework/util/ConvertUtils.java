/*
 * String and JSON conversion helpers. Most string methods funnel into toJsonString, which is a
 * null-safe toString. toMap uses toStringList to turn a JSON object keyed by second counts into a
 * map of URL lists.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.net.Uri;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON及字符串转换工具
 */
public class ConvertUtils {

    /** 对象的字符串形式(JSONObject即其JSON文本), null返回null */
    public static String toJsonString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static String toJson(Object obj) {
        return toJsonString(obj);
    }

    public static String asString(Object obj) {
        return toJsonString(obj);
    }

    public static String valueOf(Object obj) {
        return toJsonString(obj);
    }

    public static String toStringValue(Object obj) {
        return toJsonString(obj);
    }

    /** 同toJsonString, 但null返回"" */
    public static String safeToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String urlToString(URL url) {
        return toJsonString(url);
    }

    public static String toKey(Uri uri) {
        return toJsonString(uri);
    }

    public static int toInteger(String value, int defValue) {
        try {
            // trim tolerates surrounding whitespace. A null value or non-numeric or out-of-range
            // text throws, and the catch returns defValue: " 42 " gives 42, while "4x" gives
            // defValue.
            return Integer.parseInt(value.trim());
        } catch (Throwable e) {
            return defValue;
        }
    }

    public static List<String> toStringList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // JSON nulls are skipped rather than turned into text, so ["a",null,"b"] gives [a, b].
            if (!array.isNull(i)) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /** {"秒数": ["url", ...]} 转为 秒数 -> url列表 */
    public static Map<Long, List<String>> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<Long, List<String>> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                // A value that is not an array maps to null through optJSONArray, and a key that
                // is not a whole number is logged and dropped: {"5":["u"],"x":[]} gives {5=[u]}.
                map.put(Long.parseLong(key), toStringList(json.optJSONArray(key)));
            } catch (NumberFormatException e) {
                Logger.logException(e);
            }
        }
        return map;
    }
}
