/*
 * Holds one icon or image URL with its width and height parsed from a JSON object, and parseList
 * builds such holders from a JSON array.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlItem {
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

    public static List<UrlItem> parseList(JSONArray array){
        // Returns null, not an empty list, for a null or empty array. Entries that are not objects
        // are skipped, so [{...}, 5] gives one item.
        if(array != null && array.length() > 0){
            List<UrlItem> list = new ArrayList<UrlItem>();
            for(int i=0;i<array.length();i++){
                JSONObject obj = array.optJSONObject(i);
                UrlItem item = parse(obj);
                if(item != null){
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    public static UrlItem parse(JSONObject obj){
        // Null only for a null object. Width and height default to 0 when absent.
        if(obj==null)return null;
        UrlItem item = new UrlItem();
        item.setUrl(JsonUtils.optString(obj, "url"));
        item.setWidth(obj.optInt("", 0));
        item.setHeight(obj.optInt("", 0));
        return item;
    }
}
