/*
 * Holds one ad returned by a Dsp: creative data, click behaviour, the tracking URL lists for each
 * event, and display state. viewType is decoded arithmetically: the is* checks compare ranges such
 * as 21 to 24 for banners, and viewType % 20 selects the creative kind. downloadAdResource blocks
 * the calling thread while it waits and publishes its result through the volatile
 * resDownloadStatus, while recycle, called from another thread, stops it. generateJsonObjectToDB
 * and parseJsonObjectForDB form a pair that persists a subset of fields for AdApp's AD column;
 * fields outside that subset come back as null or zero after a round trip.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.framework.util.ApkUtils;
import com.android.sdk.ad.dsp.framework.util.ImageLoader;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条DSP广告: 素材、交互方式、事件上报链接及展示状态.
 * 视图类型: 个位 1纯图 2图文 3文字 4Html; 十位 0信息流 20横幅 40插屏 60开屏.
 * 交互类型: 1内部WebView 2浏览器 3下载 4二次请求下载.
 */
public class ZZAdEntity implements Serializable {

    /** 资源下载状态 */
    public static final int RES_NONE = 0;
    /**
     * RES_LOADING is set on entry to downloadAdResource; RES_DONE, RES_FAILED or RES_NONE (when
     * stopped) is set when it returns.
     */
    public static final int RES_LOADING = 1;
    public static final int RES_DONE = 2;
    public static final int RES_FAILED = 3;

    private String adId;
    private int actionType;
    private int viewType;
    private String title;
    private String desc;
    private String imgUrl;
    private String iconUrl;
    private String html;
    private int width;
    private int height;
    private String packageName;
    private int versionCode;
    private String detailUrl;
    private String deepLink;
    private String downloadUrl;
    private String downClickId;
    private String clickText;
    private String mobAdLogo;
    private String subDspId;
    private String subDspAppId;
    private String adxDspId;
    private String adxDspPkgName;
    private String dspCode;
    private boolean replaceWebViewPkgName;
    private DspConfigInfo dspConfigInfo;
    private int groupType;
    private long groupId;
    private long eventTime;
    private Map<String, Integer> clickCoordinatesMap;

    private List<String> eventShowUrlList;
    private Map<Long, List<String>> eventShowUrlMap;
    private List<String> eventClickUrlList;
    private List<String> eventClickDeepLinkUrlList;
    private List<String> eventOpenUrlList;
    private List<String> eventStartDownloadUrlList;
    private List<String> eventDownloadSuccessUrlList;
    private List<String> eventDownloadFailUrlList;
    private List<String> eventStartInstallUrlList;
    private List<String> eventInstallSuccessUrlList;
    private List<String> eventInstallFaildUrlList;
    private List<String> eventActiveUrlList;
    private List<String> eventDSecondReqUrlList;
    private List<String> eventDSecondReqSuccessUrlList;
    private List<String> eventDSecondReqFailUrlList;

    /** 展示区域与素材的大小, 用于上报链接中的宽高 */
    public int mImgWidth;
    public int mImgHeight;
    public int mAdSlotWidth;
    public int mAdSlotHeight;
    /**
     * Ratio of slot width to image width, set by setAdZoomScale; 0 until then or when the image
     * width is unknown.
     */
    private float widthZoomScale;
    private int clickMaterialType;
    private String clickMaterialUrl;

    /**
     * Volatile because recycle and getResDownloadStatus may run on a thread other than the one
     * inside downloadAdResource, and each must see the other's latest write without locking.
     */
    private volatile boolean stopResDownload;
    private volatile int resDownloadStatus = RES_NONE;

    /**
     * 下载广告素材(图片/图标)到缓存. 下载超过timeout或失败则标记失败; 成功后至少等到effectiveTime
     * (自开始时计)才标记完成, 使优先的Dsp先展示; 被停止时不再标记完成.
     */
    public void downloadAdResource(Context context, long effectiveTime, long timeout) {
        resDownloadStatus = RES_LOADING;
        long start = System.currentTimeMillis();
        // Picks the creative to preload from viewType % 20: e.g. 41 % 20 = 1 gives imgUrl, 22 % 20
        // = 2 gives iconUrl, and 23 or 64 give null.
        String url = viewType % 20 == 1 ? imgUrl : viewType % 20 == 2 ? iconUrl : null;
        // No URL counts as success, so text and Html ads finish without any network work;
        // otherwise success means the loader returned a bitmap for the URL, with the cache path
        // ImageLoader derives for it.
        boolean ok = TextUtils.isEmpty(url) || ImageLoader.loadBitmap(context, url, ImageLoader.getCachePath(context, url)) != null;
        // The timeout is checked only after the load returns, so a slow load is not cut short but
        // is reported as failed: with timeout 1000 and a 1200 ms load, ok becomes false. A timeout
        // of 0 or less disables the check.
        if (timeout > 0 && System.currentTimeMillis() - start > timeout) {
            ok = false;
        }
        try {
            // Holds a successful result until effectiveTime ms after start, polling every 50 ms so
            // recycle takes effect within one step: effectiveTime 500 with a 200 ms load sleeps
            // about six times before returning.
            while (ok && !stopResDownload && System.currentTimeMillis() - start < effectiveTime) {
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            ok = false;
        }
        // A stop wins over both results, so a recycled ad always ends as RES_NONE rather than
        // RES_DONE or RES_FAILED.
        resDownloadStatus = stopResDownload ? RES_NONE : ok ? RES_DONE : RES_FAILED;
    }

    /** 停止素材加载(其它Dsp的广告已展示) */
    public void recycle() {
        // Only sets the flag; downloadAdResource sees it at its next 50 ms check or when the load
        // returns.
        stopResDownload = true;
    }

    public boolean isValidAd(Context context) {
        // Treats any positive viewType as valid; the context is not consulted.
        return viewType > 0;
    }

    public boolean isInstalled(Context context) {
        // False for a missing package name without asking the package manager.
        return !TextUtils.isEmpty(packageName) && ApkUtils.isInstalled(context, packageName);
    }

    public boolean isShowBanner() {
        // Ranges exclude the tens value itself: 20, 40 and 60 match none of these checks, and 21
        // to 24 map to the four creative kinds of a banner.
        return viewType > 20 && viewType <= 24;
    }

    public boolean isShowInterstitial() {
        return viewType > 40 && viewType <= 44;
    }

    public boolean isOpeningAd() {
        return viewType > 60 && viewType <= 64;
    }

    public boolean isShowInterstitialImage() {
        // Checks only the last digit, so it is also true for banner, feed and splash image ads
        // such as 21, 1 or 61, not just interstitials.
        return viewType % 20 == 1;
    }

    public boolean isShowInterstitialImageAndText() {
        return viewType % 20 == 2;
    }

    public boolean isShowInterstitialHtml() {
        return viewType % 20 == 4;
    }

    /** 1横幅 2插屏 3开屏 4信息流: 即Dsp配置的广告类型 */
    public int getDspType() {
        // Returns 0 here, and null for the ids below, when no Dsp config is attached, as after
        // parsing a stored ad saved without one.
        return dspConfigInfo != null ? dspConfigInfo.getAdType() : 0;
    }

    public String getDspId() {
        return dspConfigInfo != null ? dspConfigInfo.getDspId() : null;
    }

    public String getConfigId() {
        return dspConfigInfo != null ? dspConfigInfo.getConfigId() : null;
    }

    /** 素材大小与展示区域大小及宽度缩放比例 */
    public void setAdZoomScale(int imgWidth, int imgHeight, int slotWidth, int slotHeight) {
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mAdSlotWidth = slotWidth;
        mAdSlotHeight = slotHeight;
        // E.g. a 360-wide image in a 720-wide slot gives 2.0; a non-positive image width gives 0
        // instead of dividing by zero.
        widthZoomScale = imgWidth > 0 ? (float) slotWidth / imgWidth : 0;
    }

    /** 展示的素材信息(素材类型、大小、链接) */
    public void setClickInfo(int materialType, int imgWidth, int imgHeight, int slotWidth, int slotHeight, String url, String localPath) {
        // Overwrites the four size fields also set by setAdZoomScale; widthZoomScale is not
        // recomputed, so it keeps the ratio from the last setAdZoomScale call.
        clickMaterialType = materialType;
        clickMaterialUrl = url;
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mAdSlotWidth = slotWidth;
        mAdSlotHeight = slotHeight;
    }

    public float getWidthZoomScale() {
        return widthZoomScale;
    }

    /** 写入数据库的广告信息 */
    public static JSONObject generateJsonObjectToDB(ZZAdEntity ad) {
        // Writes a subset of fields: html, sizes, show, click, start-download and second-request
        // URL lists are left out. Key names must match parseJsonObjectForDB exactly, e.g.
        // eventInstallFaild.
        JSONObject json = new JSONObject();
        try {
            json.put("adId", ad.adId);
            json.put("title", ad.title);
            json.put("desc", ad.desc);
            json.put("packageName", ad.packageName);
            json.put("actionType", ad.actionType);
            json.put("viewType", ad.viewType);
            json.put("imgUrl", ad.imgUrl);
            json.put("iconUrl", ad.iconUrl);
            json.put("detailUrl", ad.detailUrl);
            json.put("deepLink", ad.deepLink);
            json.put("downloadUrl", ad.downloadUrl);
            json.put("subDspId", ad.subDspId);
            json.put("subDspAppId", ad.subDspAppId);
            json.put("adxDspId", ad.adxDspId);
            json.put("groupType", ad.groupType);
            json.put("groupId", ad.groupId);
            // Null values, such as a missing config or an unset list, are passed to put, which in
            // org.json removes the key rather than storing JSON null, so the reader's opt calls
            // see an absent key.
            json.put("dspConfig", ad.dspConfigInfo != null ? ad.dspConfigInfo.toJson() : null);
            json.put("eventOpen", toArray(ad.eventOpenUrlList));
            json.put("eventActive", toArray(ad.eventActiveUrlList));
            json.put("eventDownloadSuccess", toArray(ad.eventDownloadSuccessUrlList));
            json.put("eventDownloadFail", toArray(ad.eventDownloadFailUrlList));
            json.put("eventStartInstall", toArray(ad.eventStartInstallUrlList));
            json.put("eventInstallSuccess", toArray(ad.eventInstallSuccessUrlList));
            json.put("eventInstallFaild", toArray(ad.eventInstallFaildUrlList));
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return json;
    }

    public static ZZAdEntity parseJsonObjectForDB(JSONObject json) {
        // Mirror of generateJsonObjectToDB; null input yields null.
        if (json == null) {
            return null;
        }
        ZZAdEntity ad = new ZZAdEntity();
        // optString with a null fallback turns an absent key back into null rather than an empty
        // string, matching how nulls were dropped on write.
        ad.adId = json.optString("adId", null);
        ad.title = json.optString("title", null);
        ad.desc = json.optString("desc", null);
        ad.packageName = json.optString("packageName", null);
        // Absent numeric keys read as 0, so a stored ad with no viewType fails isValidAd.
        ad.actionType = json.optInt("actionType");
        ad.viewType = json.optInt("viewType");
        ad.imgUrl = json.optString("imgUrl", null);
        ad.iconUrl = json.optString("iconUrl", null);
        ad.detailUrl = json.optString("detailUrl", null);
        ad.deepLink = json.optString("deepLink", null);
        ad.downloadUrl = json.optString("downloadUrl", null);
        ad.subDspId = json.optString("subDspId", null);
        ad.subDspAppId = json.optString("subDspAppId", null);
        ad.adxDspId = json.optString("adxDspId", null);
        ad.groupType = json.optInt("groupType");
        ad.groupId = json.optLong("groupId");
        // optJSONObject returns null when the key is missing or not an object, leaving
        // dspConfigInfo null.
        JSONObject config = json.optJSONObject("dspConfig");
        ad.dspConfigInfo = config != null ? DspConfigInfo.fromJson(config) : null;
        ad.eventOpenUrlList = toList(json.optJSONArray("eventOpen"));
        ad.eventActiveUrlList = toList(json.optJSONArray("eventActive"));
        ad.eventDownloadSuccessUrlList = toList(json.optJSONArray("eventDownloadSuccess"));
        ad.eventDownloadFailUrlList = toList(json.optJSONArray("eventDownloadFail"));
        ad.eventStartInstallUrlList = toList(json.optJSONArray("eventStartInstall"));
        ad.eventInstallSuccessUrlList = toList(json.optJSONArray("eventInstallSuccess"));
        ad.eventInstallFaildUrlList = toList(json.optJSONArray("eventInstallFaild"));
        return ad;
    }

    private static JSONArray toArray(List<String> list) {
        // Null stays null so the key is dropped on write; an empty list becomes an empty array.
        return list != null ? new JSONArray(list) : null;
    }

    /**
     * A missing array gives null, not an empty list; elements are read with optString and kept in
     * order.
     */
    private static List<String> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public int getActionType() { return actionType; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getHtml() { return html; }
    public void setHtml(String html) { this.html = html; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getDetailUrl() { return detailUrl; }
    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
    public String getDeepLink() { return deepLink; }
    public void setDeepLink(String deepLink) { this.deepLink = deepLink; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getDownClickId() { return downClickId; }
    public void setDownClickId(String downClickId) { this.downClickId = downClickId; }
    public void setClickText(String clickText) { this.clickText = clickText; }
    public void setMobAdLogo(String mobAdLogo) { this.mobAdLogo = mobAdLogo; }
    public String getSubDspId() { return subDspId; }
    public void setSubDspId(String subDspId) { this.subDspId = subDspId; }
    public String getSubDspAppId() { return subDspAppId; }
    public void setSubDspAppId(String subDspAppId) { this.subDspAppId = subDspAppId; }
    public String getAdxDspId() { return adxDspId; }
    public void setAdxDspId(String adxDspId) { this.adxDspId = adxDspId; }
    public void setAdxDspPkgName(String adxDspPkgName) { this.adxDspPkgName = adxDspPkgName; }
    public void setDspCode(String dspCode) { this.dspCode = dspCode; }
    public void setReplaceWebViewPkgName(boolean replace) { this.replaceWebViewPkgName = replace; }
    public void setDspConfigInfo(DspConfigInfo dspConfigInfo) { this.dspConfigInfo = dspConfigInfo; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public Map<String, Integer> getClickCoordinatesMap() { return clickCoordinatesMap; }
    public void setClickCoordinatesMap(Map<String, Integer> map) { this.clickCoordinatesMap = map; }
    public boolean isStopResDownload() { return stopResDownload; }
    /**
     * The only way to clear the flag set by recycle; downloadAdResource does not reset it, so a
     * recycled ad ends every later load as RES_NONE until this is called with false.
     */
    public void setIsStopResDownload(boolean stop) { this.stopResDownload = stop; }
    public int getResDownloadStatus() { return resDownloadStatus; }

    public List<String> getEventShowUrlList() { return eventShowUrlList; }
    public void setEventShowUrlList(List<String> list) { this.eventShowUrlList = list; }
    public Map<Long, List<String>> getEventShowUrlMap() { return eventShowUrlMap; }
    public void setEventShowUrlMap(Map<Long, List<String>> map) { this.eventShowUrlMap = map; }
    public List<String> getEventClickUrlList() { return eventClickUrlList; }
    public void setEventClickUrlList(List<String> list) { this.eventClickUrlList = list; }
    public List<String> getEventClickDeepLinkUrlList() { return eventClickDeepLinkUrlList; }
    public void setEventClickDeepLinkUrlList(List<String> list) { this.eventClickDeepLinkUrlList = list; }
    public List<String> getEventOpenUrlList() { return eventOpenUrlList; }
    public void setEventOpenUrlList(List<String> list) { this.eventOpenUrlList = list; }
    public List<String> getEventStartDownloadUrlList() { return eventStartDownloadUrlList; }
    public void setEventStartDownloadUrlList(List<String> list) { this.eventStartDownloadUrlList = list; }
    public List<String> getEventDownloadSuccessUrlList() { return eventDownloadSuccessUrlList; }
    public void setEventDownloadSuccessUrlList(List<String> list) { this.eventDownloadSuccessUrlList = list; }
    public List<String> getEventDownloadFailUrlList() { return eventDownloadFailUrlList; }
    public List<String> getEventStartInstallUrlList() { return eventStartInstallUrlList; }
    public void setEventStartInstallUrlList(List<String> list) { this.eventStartInstallUrlList = list; }
    public List<String> getEventInstallSuccessUrlList() { return eventInstallSuccessUrlList; }
    public void setEventInstallSuccessUrlList(List<String> list) { this.eventInstallSuccessUrlList = list; }
    public List<String> getEventInstallFaildUrlList() { return eventInstallFaildUrlList; }
    public void setEventInstallFaildUrlList(List<String> list) { this.eventInstallFaildUrlList = list; }
    public List<String> getEventActiveUrlList() { return eventActiveUrlList; }
    public void setEventActiveUrlList(List<String> list) { this.eventActiveUrlList = list; }
    public List<String> getEventDSecondReqUrlList() { return eventDSecondReqUrlList; }
    public void setEventDSecondReqUrlList(List<String> list) { this.eventDSecondReqUrlList = list; }
    public List<String> getEventDSecondReqSuccessUrlList() { return eventDSecondReqSuccessUrlList; }
    public void setEventDSecondReqSuccessUrlList(List<String> list) { this.eventDSecondReqSuccessUrlList = list; }
    public List<String> getEventDSecondReqFailUrlList() { return eventDSecondReqFailUrlList; }
    public void setEventDSecondReqFailUrlList(List<String> list) { this.eventDSecondReqFailUrlList = list; }

    @Override
    public String toString() {
        // Includes the Dsp id via getDspId, which is null when no config is attached.
        return "ZZAdEntity{adId=" + adId + ", dspId=" + getDspId() + ", viewType=" + viewType + ", actionType=" + actionType
                + ", title=" + title + ", imgUrl=" + imgUrl + ", detailUrl=" + detailUrl + ", downloadUrl=" + downloadUrl + "}";
    }
}
