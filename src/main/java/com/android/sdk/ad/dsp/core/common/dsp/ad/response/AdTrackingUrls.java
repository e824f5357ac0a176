/*
 * Collects the tracking URL lists of one ad, one list per ad event. parseTracking reads each list
 * from a fixed key of a tracking JSON object through parseUrlList, passes it through
 * AdEventReporter.processUrlList and stores what that returns. AdListDspResponse later reads the
 * getters to fill the entity's event lists. parseUrlList also serves DspAd for its icon and image
 * URL arrays.
 */
package com.android.sdk.ad.dsp.core.common.dsp.ad.response;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告事件监测URL集合
 *
 */
public class AdTrackingUrls {

    /**
     * Any list may be null when its key was absent or held no non-empty URL; AdListDspResponse
     * hands these lists straight to the entity setters.
     */
    private List<String> showUrls;
    private List<String> clickUrls;
    private List<String> deepLinkUrls;
    private List<String> activeUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccessUrls;
    private List<String> startInstallUrls;
    private List<String> installSuccessUrls;
    /**
     * The three DSecondReq lists come from the DSER, DSERF and DSERS keys respectively.
     */
    private List<String> dSecondReqUrls;
    private List<String> dSecondReqFailUrls;
    private List<String> dSecondReqSuccessUrls;

    public List<String> getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(List<String> showUrls) {
        this.showUrls = showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getDeepLinkUrls() {
        return deepLinkUrls;
    }

    public void setDeepLinkUrls(List<String> deepLinkUrls) {
        this.deepLinkUrls = deepLinkUrls;
    }

    public List<String> getActiveUrls() {
        return activeUrls;
    }

    public void setActiveUrls(List<String> activeUrls) {
        this.activeUrls = activeUrls;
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

    public List<String> getStartInstallUrls() {
        return startInstallUrls;
    }

    public void setStartInstallUrls(List<String> startInstallUrls) {
        this.startInstallUrls = startInstallUrls;
    }

    public List<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }

    public void setInstallSuccessUrls(List<String> installSuccessUrls) {
        this.installSuccessUrls = installSuccessUrls;
    }

    public List<String> getDSecondReqUrls() {
        return dSecondReqUrls;
    }

    public void setDSecondReqUrls(List<String> dSecondReqUrls) {
        this.dSecondReqUrls = dSecondReqUrls;
    }

    public List<String> getDSecondReqFailUrls() {
        return dSecondReqFailUrls;
    }

    public void setDSecondReqFailUrls(List<String> dSecondReqFailUrls) {
        this.dSecondReqFailUrls = dSecondReqFailUrls;
    }

    public List<String> getDSecondReqSuccessUrls() {
        return dSecondReqSuccessUrls;
    }

    public void setDSecondReqSuccessUrls(List<String> dSecondReqSuccessUrls) {
        this.dSecondReqSuccessUrls = dSecondReqSuccessUrls;
    }

    /**
     * Returns null only for a null object; otherwise a new instance with all eleven lists set from
     * their keys.
     */
    public static AdTrackingUrls parseTracking(JSONObject joTracking) {
        if(joTracking == null) {
            return null;
        }
        AdTrackingUrls adTracking = new AdTrackingUrls();
        adTracking.setShowUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "SHOW")));
        adTracking.setClickUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "CLICK")));
        // DCLICK feeds the deep-link list, and OPEN, on the next line, feeds the active list
        // rather than a list named for opening.
        adTracking.setDeepLinkUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DCLICK")));
        adTracking.setActiveUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "OPEN")));
        adTracking.setStartDownloadUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DOWN")));
        adTracking.setDownloadSuccessUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DOWNS")));
        adTracking.setStartInstallUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "INSTL")));
        adTracking.setInstallSuccessUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "INSLS")));
        adTracking.setDSecondReqUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DSER")));
        adTracking.setDSecondReqFailUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DSERF")));
        adTracking.setDSecondReqSuccessUrls(AdEventReporter.processUrlList(parseUrlList(joTracking, "DSERS")));
        return adTracking;
    }

    /**
     * Returns null when the object is null, the key is null or empty, the key is absent, its value
     * is not an array, or the array is empty. Elements are read with optString and empty strings
     * dropped, so ["a", "", "b"] gives [a, b], while an array holding only empty strings gives an
     * empty list rather than null.
     */
    public static List<String> parseUrlList(JSONObject json, String key) {
        if(json == null || TextUtils.isEmpty(key) || !json.has(key)) {
            return null;
        }
        JSONArray ja = json.optJSONArray(key);
        List<String> urlList = null;

        if(ja != null && ja.length() > 0) {
            urlList = new ArrayList<>();
            for(int i = 0; i < ja.length(); i++) {
                String url = ja.optString(i);
                // Because empty entries are skipped, positions in the result need not match the
                // array indexes.
                if(!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
        }
        return urlList;
    }
}
