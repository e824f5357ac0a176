/*
 * Parses ad objects from a JSON response into AdItem holders that keep the creative fields and the
 * event-tracking URL lists, which AdListResponse later reads through the getters. parse reads each
 * field with fallback keys where a primary value can be empty. It also gathers the tracking URL
 * arrays, passes each through AdEventReporter.processUrls and then through replaceMacros, which
 * fills location and identifier placeholders. For download ads with template 1 it puts three
 * conversion URLs, built from one link, at the front of the download and install lists. The macro
 * values are read once per parse call and shared by every list in that call.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem {

    /** 广告没什么事件 */
    protected static final int TYPE_NONE = 0;
    /** 广告类型为打开网页 */
    protected static final int TYPE_BROWSER = 1;

    /** 广告类型为deeplink */
    protected static final int TYPE_DEEPLINK = 2;

    /** 广告类型为拨打电话 */
    protected static final int TYPE_CALL = 3;

    /** 广告类型为填写表单 */
    protected static final int TYPE_FORM = 4;

    /** 广告点击效果为打开视频 */
    protected static final int TYPE_VIDEO = 5;

    /** 原生广告 */
    protected static final int TYPE_NATIVE = 8;

    /* *****************广告类型********************* */

    /** 广告类型为链接 */
    protected static final int TYPE_LINK = 1;

    /** 广告类型为下载 */
    protected static final int TYPE_DOWNLOAD = 2;

    /** 广告位ID */
    private String posId;

    /**
     * Read from "act" with TYPE_BROWSER (1) as default, and compared with TYPE_DOWNLOAD in parse
     * and mapActionType. The two constant groups overlap in value: TYPE_BROWSER and TYPE_LINK are
     * both 1, and TYPE_DEEPLINK and TYPE_DOWNLOAD are both 2, so a number alone does not tell
     * which group is meant.
     */
    private int actType;
    /**
     * AdListResponse maps this to a view type, and TYPE_NATIVE (8) makes it take title,
     * description and images from nativeInfo instead of the flat fields.
     */
    private int adType;
    /**
     * html加载的时候使用
     */
    private String html;
    /** 尺寸 */
    private String size;
    /**
     * Falls back to the "adLogo" key when the first read gives empty text.
     */
    private String iconUrl;
    private String desc;
    private String title;
    /** 图片地址 */
    private List<String> imageUrls;
    /** 模板类型 */
    private int template;
    /** 详情页 */
    private String detailUrl;
    private String deepLink;


    /**
     * Each tracking list stays null when its key is absent from the JSON. After parse, the URLs in
     * it have already been through processUrls and macro replacement.
     */
    private List<String> clickUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccessUrls;
    private List<String> installSuccessUrls;
    private List<String> activeUrls;
    /**
     * Built by AdEventReporter.processUrlMap, and its lists get the same macro replacement as the
     * other tracking lists.
     */
    private Map<Long, List<String>> showUrlMap;

    // 原生广告
    private NativeInfo nativeInfo;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }


    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Map<Long, List<String>> getShowUrlMap() {
        return showUrlMap;
    }

    public void setShowUrlMap(Map<Long, List<String>> showUrlMap) {
        this.showUrlMap = showUrlMap;
    }

    public List<String> getStartDownloadUrls() {
        return startDownloadUrls;
    }

    public void setStartDownloadUrls(List<String> startDownloadUrls) {
        this.startDownloadUrls = startDownloadUrls;
    }

    public List<String> getDownloadSuccessUrls() {
        return downloadSuccessUrls;
    }

    public void setDownloadSuccessUrls(List<String> downloadSuccessUrls) {
        this.downloadSuccessUrls = downloadSuccessUrls;
    }

    public List<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }

    public void setInstallSuccessUrls(List<String> installSuccessUrls) {
        this.installSuccessUrls = installSuccessUrls;
    }

    public List<String> getActiveUrls() {
        return activeUrls;
    }

    public void setActiveUrls(List<String> activeUrls) {
        this.activeUrls = activeUrls;
    }

    public NativeInfo getNativeInfo() {
        return nativeInfo;
    }

    public void setNativeInfo(NativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    /**
     * Returns the held list itself, so a caller that changes it also changes this item.
     */
    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * 解析广告列表
     */
    public static List<AdItem> parseList(JSONArray arr){
        // A null or empty array gives null, not an empty list. Entries that are not JSON objects
        // come back null from optJSONObject, and parse turns them into null, so they are skipped.
        // An array of three objects and one number gives a list of three.
        if(arr != null && arr.length() > 0){
            List<AdItem> list = new ArrayList<AdItem>();
            for(int i=0;i<arr.length();i++){
                JSONObject obj = arr.optJSONObject(i);
                AdItem ad = parse(obj);
                if(ad != null){
                    list.add(ad);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 解析单个广告对象
     */
    public static AdItem parse(JSONObject obj){
        // Only a null object gives null. Any other object yields an item, even when every key is
        // missing, with actType 1, adType 1 and template 0 as defaults.
        if(obj==null)return null;
        AdItem ad = new AdItem();
        ad.setPosId(JsonUtils.optString(obj, "posId"));
        ad.setActType(obj.optInt("act", TYPE_BROWSER));//actType,
        ad.setAdType(obj.optInt("", TYPE_LINK));//adType
        ad.setHtml(JsonUtils.optString(obj, ""));//html
        ad.setSize(JsonUtils.optString(obj, ""));
        ad.setIconUrl(JsonUtils.optString(obj, ""));//icon
        // An empty icon value is replaced by the "adLogo" value.
        if(TextUtils.isEmpty(ad.getIconUrl())){
            ad.setIconUrl(JsonUtils.optString(obj, "adLogo"));
        }
        ad.setDesc(JsonUtils.optString(obj, ""));//desc
        ad.setTitle(JsonUtils.optString(obj, ""));//title
        if(TextUtils.isEmpty(ad.getTitle())){
            ad.setTitle(JsonUtils.optString(obj,""));
        }
        //图片
        if(obj.has("api")){
            // When "api" is absent imageUrls stays null, and AdListResponse then sets an empty
            // image URL.
            JSONArray apiArr = obj.optJSONArray("api");
            ad.setImageUrls(ConvertUtils.toStringList(apiArr));
        }
        // Template defaults to 0. Template 1 together with a download act triggers the conversion
        // block at the end, and also makes mapActionType return 4.
        ad.setTemplate(obj.optInt("altype", 0));
        ad.setDeepLink(JsonUtils.optString(obj, ""));
        ad.setDetailUrl(JsonUtils.optString(obj, ""));

        // An empty detail URL falls back to the "fallback" key. AdListResponse also uses this
        // value as the download URL.
        if(TextUtils.isEmpty(ad.getDetailUrl())) {
            ad.setDetailUrl(JsonUtils.optString(obj, "fallback"));
        }
        // Read here but used only by the conversion block after all lists are built.
        String gdtConversionLink = JsonUtils.optString(obj, "gdt_conversion_link");
        // 替换url中的宏定义
        String uuid = DeviceInfo.getSimSerial(DspAdManager.getInstance().getContext());
        Double[] latLng = DeviceInfo.getLatLng(DspAdManager.getInstance().getContext());//经纬度
        String longitude = "";
        String latitude = "";
        // Index 0 is latitude and index 1 is longitude. For [31.2, 121.5] latitude becomes "31.2"
        // and longitude "121.5". With null or fewer than two entries both stay empty text, and
        // that empty text is what replaces the placeholders.
        if (latLng != null && latLng.length > 1) {
            longitude = String.valueOf(latLng[1]);
            latitude = String.valueOf(latLng[0]);
        }
        if(obj.has("surl")) {
            // The list returned by processUrls is the one replaceMacros edits and stores.
            List<String> list = AdEventReporter.processUrls(ConvertUtils.toStringList(obj.optJSONArray("surl")));
            ad.setStartDownloadUrls(replaceMacros(list, uuid, longitude, latitude));
        }
        if(obj.has("furl")){
            List<String> list = AdEventReporter.processUrls(ConvertUtils.toStringList(obj.optJSONArray("furl")));
            ad.setDownloadSuccessUrls(replaceMacros(list, uuid, longitude, latitude));
        }
        if(obj.has("")){
            List<String> list = AdEventReporter.processUrls(ConvertUtils.toStringList(obj.optJSONArray("")));
            ad.setInstallSuccessUrls(replaceMacros(list, uuid, longitude, latitude));
        }
        if(obj.has("ourl")){
            List<String> list = AdEventReporter.processUrls(ConvertUtils.toStringList(obj.optJSONArray("ourl")));
            ad.setActiveUrls(replaceMacros(list, uuid, longitude, latitude));
        }

        if(obj.has("native")){
            // NativeInfo.parse gives null when the value is not a JSON object, so nativeInfo can
            // stay null even when the key exists.
            ad.setNativeInfo(NativeInfo.parse(obj.optJSONObject("native")));
        }

        if(obj.has("")){//clickUrl
            List<String> list = AdEventReporter.processUrls(ConvertUtils.toStringList(obj.optJSONArray("")));
            ad.setClickUrls(replaceMacros(list, uuid, longitude, latitude));
        }
        if(obj.has("")){//showUrl
            Map<Long, List<String>> showUrlMap = AdEventReporter.processUrlMap(ConvertUtils.toMap(obj.optJSONObject("")));
            ad.setShowUrlMap(replaceMacrosInMap(showUrlMap, uuid, longitude, latitude));
        }


        // Runs after the macro step, so the conversion URLs added here never get {UUID} or
        // coordinate replacement. For a link ending "a=__ACTION_ID__", "a=5" goes first in the
        // start-download list, "a=7" first in the download-success list and "a=6" first in the
        // install-success list. replaceAll changes every occurrence of the placeholder.
        if (ad.getActType() == TYPE_DOWNLOAD && ad.getTemplate() == 1
                && gdtConversionLink.indexOf("__ACTION_ID__") >= 0) {
            String startDownloadConversionUrl = gdtConversionLink.replaceAll("__ACTION_ID__", "5");
            List<String> startDownloadUrls = ad.getStartDownloadUrls();
            // A missing list is created so the conversion URL still has a place. The setter below
            // stores the new list.
            if (startDownloadUrls == null) {
                startDownloadUrls = new ArrayList<String>();
            }
            // Index 0 places the conversion URL ahead of the URLs from the response.
            startDownloadUrls.add(0, startDownloadConversionUrl);

            ad.setStartDownloadUrls(startDownloadUrls);

            String downloadSuccessConversionUrl = gdtConversionLink.replaceAll("__ACTION_ID__", "7");
            List<String> downloadSuccessUrls = ad.getDownloadSuccessUrls();
            if (downloadSuccessUrls == null) {
                downloadSuccessUrls = new ArrayList<String>();
            }
            downloadSuccessUrls.add(0, downloadSuccessConversionUrl);

            ad.setDownloadSuccessUrls(downloadSuccessUrls);

            String installSuccessConversionUrl = gdtConversionLink.replaceAll("__ACTION_ID__", "6");
            List<String> installSuccessUrls =  ad.getInstallSuccessUrls();
            if (installSuccessUrls == null) {
                installSuccessUrls = new ArrayList<String>();
            }
            installSuccessUrls.add(0, installSuccessConversionUrl);

            ad.setInstallSuccessUrls(installSuccessUrls);
        }
        return ad;
    }

    private static Map<Long, List<String>> replaceMacrosInMap(Map<Long, List<String>> map, String uuid, String longitude, String latitude){
        // Null or empty input is returned as it came. On any Throwable the original map is
        // returned, and its lists may already be partly edited, because replaceMacros changes them
        // in place.
        if(map == null || map.isEmpty()) {
            return map;
        }
        try {
            // The new map keeps the same keys, and its values are the same list objects after
            // in-place replacement.
            Map<Long, List<String>> replacedMap = new HashMap<Long, List<String>>();
            Set<Map.Entry<Long, List<String>>> entrySet = map.entrySet();
            for(Map.Entry<Long, List<String>> entity: entrySet) {
                replacedMap.put(entity.getKey(), replaceMacros(entity.getValue(), uuid, longitude, latitude));
            }
            return replacedMap;
        } catch (Throwable e) {
            return map;
        }

    }
    private static List<String> replaceMacros(List<String> list, String uuid,
                                              String longitude, String latitude) {
        // Null or empty lists are returned unchanged.
        if (list == null || list.isEmpty()) {
            return list;
        }
        // The list is changed in place through set, and the same list is returned.
        for (int i = 0, len = list.size(); i < len; i++) {
            String url = list.get(i);
            // Null or empty entries are left as they are.
            if (!TextUtils.isEmpty(url)) {
                // The coordinate macros expand into further placeholders such as __DOWN_X_A__,
                // which this method does not fill. "c={RELATIVE_COORD}" becomes
                // "c={down_x:__DOWN_X__, ...}". The braces are escaped because replaceAll takes a
                // regular expression.
                if (url.indexOf("{ABSOLUTE_COORD}") >= 0) {
                    url = url.replaceAll("\\{ABSOLUTE_COORD\\}",
                            "{down_x:__DOWN_X_A__, down_y:__DOWN_Y_A__, up_x:__UP_X_A__, up_y:__UP_Y_A__}");
                }
                if (url.indexOf("{RELATIVE_COORD}") >= 0) {
                    url = url.replaceAll("\\{RELATIVE_COORD\\}",
                            "{down_x:__DOWN_X__, down_y:__DOWN_Y__, up_x:__UP_X__, up_y:__UP_Y__}");
                }
                if (url.indexOf("{UUID}") >= 0) {
                    url = url.replaceAll("\\{UUID\\}", uuid);
                }
                if (url.indexOf("{LONGITUDE}") >= 0) {
                    url = url.replaceAll("\\{LONGITUDE\\}", longitude);
                }
                if (url.indexOf("{LATITUDE}") >= 0) {
                    url = url.replaceAll("\\{LATITUDE\\}", latitude);
                }
                // Writes back only non-empty entries, after all five replacements.
                list.set(i, url);
            }
        }
        return list;
    }
}
