/*
 * Parses the native ad block inside a Bid: a main image, a linked image, a title, and logo and
 * description strings. parse delegates the nested objects to Image.parse, LinkedImage.parse and
 * TextItem.parse, and parseList handles arrays of native blocks. The image and linked image stay
 * null when their key is absent or does not hold an object.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

public class NativeAd {
    private Image image;
    private LinkedImage linkedImage;
    private TextItem title;
    private String logo;
    private String desc;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public LinkedImage getLinkedImage() {
        return linkedImage;
    }

    public void setLinkedImage(LinkedImage linkedImage) {
        this.linkedImage = linkedImage;
    }

    public TextItem getTitle() {
        return title;
    }

    public void setTitle(TextItem title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns null for a null or empty array and skips non-object entries.
     */
    public static List<NativeAd> parseList(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<NativeAd> nativeAds = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                NativeAd nativeAd = NativeAd.parse(jsonArray.optJSONObject(i));
                if (nativeAd != null) {
                    nativeAds.add(nativeAd);
                }
            }
            return nativeAds;
        }
        return null;
    }

    public static NativeAd parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        NativeAd nativeAd = new NativeAd();
        // has guards only against a missing key. A present key with a non-object value passes null
        // to the parser, which for Image leaves image null.
        if (jsonObject.has("img")) {
            nativeAd.setImage(Image.parse(jsonObject.optJSONObject("img")));
        }
        if (jsonObject.has("linked_img")) {
            nativeAd.setLinkedImage(LinkedImage.parse(jsonObject.optJSONObject("linked_img")));
        }
        if (jsonObject.has("title")) {
            nativeAd.setTitle(TextItem.parse(jsonObject.optJSONObject("title")));
        }
        // The logo is stored as a plain string, not parsed into an object like the image fields.
        nativeAd.setLogo(JsonUtils.getString(jsonObject, "logo"));
        nativeAd.setDesc(JsonUtils.getString(jsonObject, "desc"));
        return nativeAd;
    }
}
