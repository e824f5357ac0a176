/*
 * Reads text entries from JSON: parse fills one TextItem from an object's text field, and
 * parseList applies parse to each element of an array.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文本。
 */
public class TextItem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static List<TextItem> parseList(JSONArray json) {
        // A null or empty array gives null rather than an empty list.
        if (json == null || json.length() <= 0)
            return null;
        List<TextItem> items = new ArrayList<>();
        JSONObject jsonItem;
        TextItem item;
        for (int i = 0; i < json.length(); i++) {
            // optJSONObject returns null for elements that are not objects, and parse then returns
            // null, so those elements are skipped.
            jsonItem = json.optJSONObject(i);
            if ((item = parse(jsonItem)) == null)
                continue;
            items.add(item);
        }
        return items;
    }

    public static TextItem parse(JSONObject json) {
        if (json == null)
            return null;
        TextItem item = new TextItem();
        item.setText(JsonUtils.getString(json, "text"));
        return item;
    }
}
