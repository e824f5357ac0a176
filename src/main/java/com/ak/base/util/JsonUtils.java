package com.ak.base.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The object under key, or null when json is null or holds none. */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /** Puts the value; a null object or a failing put is skipped. */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null) return;
        try {
            // A null value removes the key; a non-finite number makes put throw, and that put is
            // skipped.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
