/*
 * Parses a linked image of URL, width and height, which NativeAd.parse reads from its linked_img
 * key. Its fields and parsing match Image exactly, but the two are separate types, so a change to
 * one is not picked up by the other.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class LinkedImage {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    /**
     * Null or empty input gives null; entries that are not objects are skipped.
     */
    public static List<LinkedImage> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<LinkedImage> linkedImages = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                LinkedImage linkedImage = LinkedImage.parse(jsonArray.optJSONObject(i));
                if (linkedImage != null) {
                    linkedImages.add(linkedImage);
                }
            }
            return linkedImages;
        }
        return null;
    }

    public static LinkedImage parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        LinkedImage linkedImage = new LinkedImage();
        linkedImage.setUrl(JsonUtils.getString(jsonObject, "url"));
        // -1 stands for a missing or non-numeric size; a numeric string such as "320" is accepted
        // as 320.
        linkedImage.setWidth(jsonObject.optInt("width", -1));
        linkedImage.setHeight(jsonObject.optInt("height", -1));
        return linkedImage;
    }
}
