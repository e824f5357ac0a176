/*
 * Parses an ad's "native" object into an icon, an image list, a title, a description and
 * call-to-action text. AdListResponse reads the icon URL, the first image URL, the title and the
 * description from it. Several fields have a fallback key that is read only when the first gives
 * nothing.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeInfo {
    /** 广告logo */
    private UrlItem icon;
    /** 多张图 */
    private List<UrlItem> images;
    /** 标题 */
    private String title;
    /** 文案描述 */
    private String desc;
    /** 行动号召按钮文案 */
    private String ctaText;

    public UrlItem getIcon() {
        return icon;
    }

    public void setIcon(UrlItem icon) {
        this.icon = icon;
    }

    public List<UrlItem> getImages() {
        return images;
    }

    public void setImages(List<UrlItem> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public static NativeInfo parse(JSONObject obj){
        // Null comes back for a null object. Otherwise an instance is always returned, even with
        // all keys absent.
        if(obj == null){
            return null;
        }
        NativeInfo info = new NativeInfo();
        if(obj.has("icon")){
            JSONObject iconObj = obj.optJSONObject("icon");
            info.setIcon(UrlItem.parse(iconObj));
        }
        // "logo" is read only when "icon" gave no item, because it is absent or not a JSON object.
        if(info.getIcon()==null && obj.has("logo")){
            JSONObject iconObj = obj.optJSONObject("logo");
            info.setIcon(UrlItem.parse(iconObj));
        }
        if(obj.has("images")){
            JSONArray imgArr = obj.optJSONArray("images");
            // Stays null when the key is absent or the array is empty, since parseList returns
            // null in those cases.
            info.setImages(UrlItem.parseList(imgArr));
        }
        info.setTitle(JsonUtils.optString(obj, "title"));
        info.setDesc(JsonUtils.optString(obj, "desc"));
        // An empty "desc" falls back to "desc2".
        if(TextUtils.isEmpty(info.getDesc())){
            info.setDesc(JsonUtils.optString(obj, "desc2"));
        }
        info.setCtaText(JsonUtils.optString(obj, "ctatext"));
        return info;
    }
}
