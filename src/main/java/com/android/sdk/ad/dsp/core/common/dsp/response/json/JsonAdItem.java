/*
 * Parses one entry of the "batch_ma" array of a meta-type response into a flat holder of texts,
 * image URLs, size, links and tracking URL lists. fromJsonArray walks the array and calls fromJson
 * for each element, keeping only elements that are JSON objects. The holder is passive, and
 * JsonResponse.buildAds later reads it to fill a ZZAdEntity.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response.json;

import com.android.sdk.ad.dsp.core.common.dsp.response2.DspResponse;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DSP响应Json格式广告条目
 */
public class JsonAdItem {
    /*
     * adType类型字符串, 对应交互类型
     * redirect, download, brand
     */
    private String adType;
    //包名
    private String packageName;

    //标题
    private String title;
    //副标题
    private String subTitle;

    //点击提示文案
    private String clickText;
    //右侧图标
    private String rightIconUrl;

    //素材宽, 高
    private int width;
    /**
     * Both width and height are -1 when "w" or "h" is absent, because fromJson reads them with
     * optInt(key, -1).
     */
    private int height;

    //图片URL地址
    private String image;
    //icon图标链接
    private String icon;

    //广告落地页链接地址
    private String landingUrl;

    //唤醒链接
    private String deepLink;

    //广告事件链接
    private List<String> imprUrls;
    /**
     * Each list is null when its key is absent, is not an array or is empty; otherwise it keeps
     * only the non-empty strings, in array order.
     */
    private List<String> clickUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccUrls;
    private List<String> installStartUrls;
    private List<String> installSuccUrls;

    //广告源标记
    private String adSourceMark;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public List<String> getImprUrls() {
        return imprUrls;
    }

    public void setImprUrls(List<String> imprUrls) {
        this.imprUrls = imprUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getStartDownloadUrls() {
        return startDownloadUrls;
    }

    public void setStartDownloadUrls(List<String> startDownloadUrls) {
        this.startDownloadUrls = startDownloadUrls;
    }

    public List<String> getDownloadSuccUrls() {
        return downloadSuccUrls;
    }

    public void setDownloadSuccUrls(List<String> downloadSuccUrls) {
        this.downloadSuccUrls = downloadSuccUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public List<String> getInstallSuccUrls() {
        return installSuccUrls;
    }

    public void setInstallSuccUrls(List<String> installSuccUrls) {
        this.installSuccUrls = installSuccUrls;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void setAdSourceMark(String adSourceMark) {
        this.adSourceMark = adSourceMark;
    }

    //Json格式转换为JsonAdItem列表对象
    public static List<JsonAdItem> fromJsonArray(JSONArray jsonArray) {
        // A null or empty array yields null, not an empty list, so callers need a null check.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<JsonAdItem> dataList = new ArrayList<>();
        // optJSONObject returns null for elements that are not objects, fromJson passes that null
        // through, and the loop skips it. For [{...}, 5, null] the result holds one item, and an
        // array with no objects yields an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonAdItem entity = fromJson(jsonArray.optJSONObject(i));
            if (entity != null) {
                dataList.add(entity);
            }
        }
        return dataList;
    }

    //Json格式转换为JsonAdItem对象
    public static JsonAdItem fromJson(JSONObject result) {
        // Returns null only for a null object; absent keys leave their fields at whatever the
        // helper readers return.
        if (result == null) {
            return null;
        }

        JsonAdItem entity = new JsonAdItem();
        entity.setAdType(JsonUtils.getString(result, "adtype"));
        entity.setPackageName(JsonUtils.getString(result, "package_name"));

        entity.setTitle(JsonUtils.getString(result, "title"));
        entity.setSubTitle(JsonUtils.getString(result, "sub_title"));
        entity.setClickText(JsonUtils.getString(result, "click_text"));
        entity.setRightIconUrl(JsonUtils.getString(result, "right_icon_url"));

        // optInt also returns -1 for a value it cannot convert, while a numeric string such as
        // "300" gives 300.
        entity.setWidth(result.optInt("w", -1));
        entity.setHeight(result.optInt("h", -1));

        entity.setImage(JsonUtils.getString(result, "image"));
        entity.setIcon(JsonUtils.getString(result, "icon"));
        // buildAds uses this landing URL both as the detail URL and as the download URL.
        entity.setLandingUrl(JsonUtils.getString(result, "landing_url"));
        entity.setDeepLink(JsonUtils.getString(result, "deep_link"));

        // Tracking URL lists go through DspResponse.optStringList, which drops null and empty
        // entries, so ["a", null, ""] becomes ["a"].
        entity.setImprUrls(DspResponse.optStringList(result, "impr_url"));
        entity.setClickUrls(DspResponse.optStringList(result, "click_url"));
        entity.setStartDownloadUrls(DspResponse.optStringList(result, "inst_downstart_url"));
        entity.setDownloadSuccUrls(DspResponse.optStringList(result, "inst_downsucc_url"));
        entity.setInstallStartUrls(DspResponse.optStringList(result, "inst_installstart_url"));
        entity.setInstallSuccUrls(DspResponse.optStringList(result, "inst_installsucc_url"));

        entity.setAdSourceMark(JsonUtils.getString(result, "ad_source_mark"));

        return entity;
    }
}
