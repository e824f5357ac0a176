/*
 * Turns ad lifecycle events into two side effects. The first is a statistics row holding the ad
 * serialized as JSON plus an event name. The second is a GET request to each tracking URL the ad
 * carries for that event. Every public report method funnels into the private report, passing a
 * fixed event string and, where the ad has one, the matching URL list. A null ad stops reporting
 * entirely, and a failed database write is logged without blocking the tracking requests. The
 * static helpers at the end clean tracking URL lists and build event URLs with a data parameter.
 */
package com.android.sdk.ad.dsp.core.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告事件上报: 事件计入统计表(定时上传), 并请求广告自带的该事件的追踪链接
 */
public class AdEventReporter {

    /**
     * A load start has no ad yet, so a placeholder entity carrying only the config and group is
     * built, and the statistics row still identifies the source.
     */
    public static void reportLoadStart(Context context, DspConfigInfo config, int groupType, long groupId) {
        ZZAdEntity ad = new ZZAdEntity();
        ad.setDspConfigInfo(config);
        ad.setGroupType(groupType);
        ad.setGroupId(groupId);
        report(context, ad, "LOAD_START", null);
    }

    public static void reportLoadSuccess(Context context, ZZAdEntity ad) {
        report(context, ad, "LOAD_SUCCESS", null);
    }

    /**
     * When loading failed before an ad existed, a placeholder built from the config is reported
     * instead, so the failure is still counted.
     */
    public static void reportLoadFailed(Context context, ZZAdEntity ad, DspConfigInfo config) {
        if (ad == null) {
            ad = new ZZAdEntity();
            ad.setDspConfigInfo(config);
        }
        report(context, ad, "LOAD_FAILED", null);
    }

    public static void reportResDownloadStart(Context context, ZZAdEntity ad) {
        report(context, ad, "RES_START", null);
    }

    public static void reportResDownloadSuccess(Context context, ZZAdEntity ad) {
        report(context, ad, "RES_SUCCESS", null);
    }

    public static void reportResDownloadFailed(Context context, ZZAdEntity ad) {
        report(context, ad, "RES_FAILED", null);
    }

    public static void reportAdDiscarded(Context context, ZZAdEntity ad, String reason) {
        report(context, ad, "DISCARDED", null);
    }

    /** 广告已展示 */
    public static void reportShow(Context context, ZZAdEntity ad) {
        // Show URLs come from two sources, merged in order: first the flat list, then every list
        // in the map. Null lists are skipped, so an ad with neither source still records the event
        // but sends no requests.
        List<String> urls = new ArrayList<>();
        if (ad != null && ad.getEventShowUrlList() != null) {
            urls.addAll(ad.getEventShowUrlList());
        }
        if (ad != null && ad.getEventShowUrlMap() != null) {
            for (List<String> list : ad.getEventShowUrlMap().values()) {
                if (list != null) {
                    urls.addAll(list);
                }
            }
        }
        report(context, ad, "SHOW", urls);
    }

    public static void reportClick(Context context, ZZAdEntity ad) {
        // Passing null URLs for a null ad is harmless, because report returns on a null ad before
        // it reads them.
        report(context, ad, "CLICK", ad != null ? ad.getEventClickUrlList() : null);
    }

    public static void reportDeepLinkSuccess(Context context, ZZAdEntity ad) {
        report(context, ad, "DEEPLINK", ad != null ? ad.getEventClickDeepLinkUrlList() : null);
    }

    public static void reportPageOpen(Context context, ZZAdEntity ad) {
        report(context, ad, "PAGE_OPEN", null);
    }

    public static void reportInstalledOpen(Context context, ZZAdEntity ad) {
        report(context, ad, "INSTALLED_OPEN", ad != null ? ad.getEventOpenUrlList() : null);
    }

    public static void reportInstallStart(Context context, ZZAdEntity ad, boolean byClick) {
        report(context, ad, "INSTALL_START", ad != null ? ad.getEventStartInstallUrlList() : null);
    }

    public static void reportInstallFailed(Context context, ZZAdEntity ad) {
        report(context, ad, "INSTALL_FAILED", ad != null ? ad.getEventInstallFaildUrlList() : null);
    }

    public static void reportInstallMonitor(Context context, ZZAdEntity ad) {
        report(context, ad, "INSTALL_SUCCESS", ad != null ? ad.getEventInstallSuccessUrlList() : null);
    }

    public static void reportAppLaunch(Context context, ZZAdEntity ad) {
        report(context, ad, "ACTIVE", ad != null ? ad.getEventActiveUrlList() : null);
    }

    public static void reportSecondaryRequest(Context context, ZZAdEntity ad) {
        report(context, ad, "SECOND_REQUEST", ad != null ? ad.getEventDSecondReqUrlList() : null);
    }

    public static void reportSecondarySuccess(Context context, ZZAdEntity ad) {
        report(context, ad, "SECOND_SUCCESS", ad != null ? ad.getEventDSecondReqSuccessUrlList() : null);
    }

    public static void reportSecondaryFailed(Context context, ZZAdEntity ad) {
        report(context, ad, "SECOND_FAILED", ad != null ? ad.getEventDSecondReqFailUrlList() : null);
    }

    public static void onDownloadStart(Context context, ZZAdEntity ad) {
        report(context, ad, "DOWNLOAD_START", ad != null ? ad.getEventStartDownloadUrlList() : null);
    }

    public static void onDownloadSuccess(Context context, ZZAdEntity ad) {
        report(context, ad, "DOWNLOAD_SUCCESS", ad != null ? ad.getEventDownloadSuccessUrlList() : null);
    }

    public static void onDownloadFail(Context context, ZZAdEntity ad) {
        report(context, ad, "DOWNLOAD_FAILED", ad != null ? ad.getEventDownloadFailUrlList() : null);
    }

    public static void onInstalled(Context context, ZZAdEntity ad) {
        // Installation completion shares the INSTALL_SUCCESS event and its URLs with
        // reportInstallMonitor.
        reportInstallMonitor(context, ad);
    }

    public static void onInstallReminder(Context context, ZZAdEntity ad, boolean isSystemDownload) {
        report(context, ad, "INSTALL_REMIND", null);
    }

    public static void onApkNotInstalled(Context context, ZZAdEntity ad) {
        report(context, ad, "NOT_INSTALLED", null);
    }

    public static void onReminderLimitReached(Context context, ZZAdEntity ad) {
        report(context, ad, "REMIND_LIMIT", null);
    }

    /** 计入统计表, 并异步请求追踪链接 */
    private static void report(Context context, ZZAdEntity ad, String event, List<String> urls) {
        // Nothing is recorded for a null ad, not even the statistics row.
        if (ad == null) {
            return;
        }
        // The row is written before any request. A failing serialization or database call is only
        // logged, and the tracking URLs are still requested.
        try {
            StatisticsDao.getInstance().addStatistics(ZZAdEntity.generateJsonObjectToDB(ad).toString(), event);
        } catch (Throwable e) {
            Logger.error("DSP", "<DSP上报>记录事件[" + event + "]异常.", e);
        }
        if (urls == null) {
            return;
        }
        // Null or empty entries are skipped. Each remaining URL is requested once per occurrence,
        // duplicates included, through HttpUtil with the other arguments null or false.
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                HttpUtil.getWithParams(context, null, url, null, false, null);
            }
        }
    }

    /** 追踪链接整理: 去掉首尾空白, 还原HTML转义的& */
    public static String toTrackUrl(String url) {
        return url == null ? null : url.trim().replace("&amp;", "&");
    }

    /**
     * Returns null for null input. Otherwise it returns a new list without empty entries, each one
     * trimmed and unescaped. An empty input gives an empty list, and the input list itself is left
     * as it is.
     */
    public static List<String> processUrlList(List<String> urls) {
        if (urls == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                list.add(toTrackUrl(url));
            }
        }
        return list;
    }

    public static List<String> processUrls(List<String> urls) {
        return processUrlList(urls);
    }

    public static List<String> toUrlList(List<String> urls) {
        return processUrlList(urls);
    }

    /**
     * Keys are kept as they are, and each value list is cleaned through processUrlList. A null
     * value list stays null.
     */
    public static Map<Long, List<String>> processUrlMap(Map<Long, List<String>> urlMap) {
        if (urlMap == null) {
            return null;
        }
        Map<Long, List<String>> map = new HashMap<>();
        for (Map.Entry<Long, List<String>> entry : urlMap.entrySet()) {
            map.put(entry.getKey(), processUrlList(entry.getValue()));
        }
        return map;
    }

    /** 事件链接: baseUrl加参数data(JSON) */
    public static String buildEventUrl(String baseUrl, String params) {
        // An empty base gives null, so no event URL is built without a base.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        try {
            return baseUrl + (baseUrl.indexOf('?') >= 0 ? "&" : "?") + "data=" + URLEncoder.encode(params == null ? "" : params, "UTF-8");
        } catch (Exception e) {
            // On an encoding failure the base URL is returned without the data parameter.
            return baseUrl;
        }
    }
}
