/*
 * Parses an image reference of URL, width and height from a response. NativeAd.parse uses parse
 * for its img key, and parseList handles arrays of images.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class Image {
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
     * Returns null for a null or empty array; non-object elements are dropped.
     */
    public static List<Image> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Image> images = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Image image = Image.parse(jsonArray.optJSONObject(i));
                if (image != null) {
                    images.add(image);
                }
            }
            return images;
        }
        return null;
    }

    public static Image parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Image image = new Image();
        // The URL is copied as it comes; nothing here checks it.
        image.setUrl(JsonUtils.getString(jsonObject, "url"));
        // Width and height default to -1 when missing or not numeric, so -1 means an unknown size,
        // while 0 means 0 was actually sent.
        image.setWidth(jsonObject.optInt("width", -1));
        image.setHeight(jsonObject.optInt("height", -1));
        return image;
    }
}
