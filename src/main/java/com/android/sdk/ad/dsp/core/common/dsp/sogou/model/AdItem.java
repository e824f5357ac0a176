/*
 * Holds one ad from the DSP reply and builds it from JSON. parseList walks the adList array and
 * calls parse on each element. parse copies the fields, fills in defaults for missing keys, and
 * chooses where the image goes based on the ad's type. The response parser stores the resulting
 * list and later turns each item into an ad entity.
 */
package com.android.sdk.ad.dsp.core.common.dsp.sogou.model;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sogou广告信息
 *
 */

public class AdItem {

    /**
     * parse treats type values 0 and 2 alike, putting image1 into iconUrl. Every other value, 1
     * included, takes the multi-image path.
     */
    protected static final int TYPE_SINGLE_IMAGE = 0;

    protected static final int TYPE_TRIPLE_IMAGE = 1;

    protected static final int TYPE_SINGLE_IMAGE_ALT = 2;


    /**
     * 广告id
     */
    private long adId;

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告描述
     */
    private String desc;

    /**
     * 广告点击链接
     */
    private String link;

    /**
     * 广告监测链接
     */
    private String trackUrl;

    /**
     * 包名
     */
    private String packageName;

    private String md5;

    private String version;

    /**
     * 广告交互类型
     */
    private int type;

    /**
     * parse fills only one of these two: iconUrl for the single-image types, imgUrl for all other
     * types. The other field stays null.
     */
    private String iconUrl;
    private String imgUrl;

    /**
     * Both standardId and posId default to -1 when their key is absent.
     */
    private int standardId;

    /**
     * 位置id
     */
    private int posId;


    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public int getPosId() {
        return posId;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }


    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not JSON
     * objects come back null from optJSONObject, are rejected by parse and skipped, so an array
     * with no objects yields an empty list.
     */
    public static List<AdItem> parseList(JSONArray jsonArray) {
        if ((null == jsonArray) || (jsonArray.length() <= 0)) {
            return null;
        }

        List<AdItem> ads = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject data = jsonArray.optJSONObject(i);
            AdItem ad = AdItem.parse(data);
            if (null != ad) {
                ads.add(ad);
            }
        }

        return ads;
    }

    public static AdItem parse(JSONObject data) {
        if (null == data) {
            return null;
        }

        AdItem ad = new AdItem();
        // A missing id gives 0, and a missing type gives -1, which then falls into the multi-image
        // branch below.
        ad.setAdId(data.optLong("id", 0));
        ad.setTitle(JsonUtils.optString(data, "title"));
        ad.setDesc(JsonUtils.optString(data, "summary"));
        ad.setLink(JsonUtils.optString(data, "link"));
        ad.setTrackUrl(JsonUtils.optString(data, "trackUrl"));
        ad.setPackageName(JsonUtils.optString(data, "packageName"));
        ad.setMd5(JsonUtils.optString(data, "md5"));
        ad.setVersion(JsonUtils.optString(data, "version"));
        ad.setType(data.optInt("type", -1));

        if ((ad.getType() == TYPE_SINGLE_IMAGE) || (ad.getType() == TYPE_SINGLE_IMAGE_ALT)) {
            // 单图广告
            ad.setIconUrl(JsonUtils.optString(data, "image1"));
        } else {
            // 多图广告, 取第一张非空图片
            ad.setImgUrl(JsonUtils.optString(data, "image1"));

            // Falls back from image1 to image2 to image3 and keeps the first non-empty one. For
            // example, if image1 is empty and image2 is "b.jpg", imgUrl becomes "b.jpg" and image3
            // is never read. If all three are empty, imgUrl ends with image3's value.
            if (TextUtils.isEmpty(ad.getImgUrl())) {
                ad.setImgUrl(JsonUtils.optString(data, "image2"));
            }
            if (TextUtils.isEmpty(ad.getImgUrl())) {
                ad.setImgUrl(JsonUtils.optString(data, "image3"));
            }
        }

        ad.setStandardId(data.optInt("standardId", -1));
        ad.setPosId(data.optInt("posId", -1));
        return ad;
    }

}
