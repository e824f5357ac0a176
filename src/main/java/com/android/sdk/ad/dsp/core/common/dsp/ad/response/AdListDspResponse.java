/*
 * Turns a parsed ad-server response into a list of the SDK's ZZAdEntity objects. parseResponse
 * reads the "data" array into DspAd objects through DspAd.parseAdList and stores them in adList.
 * loadAds later walks that list and converts each ad with toZZAdEntity, which copies fields, maps
 * the interaction and creative codes to action and view types, lets resolveTemplate adjust the
 * view type, and attaches the tracking URL lists. loadAds reads only the stored list, so
 * parseResponse or setAdList must fill it first.
 */
package com.android.sdk.ad.dsp.core.common.dsp.ad.response;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdListDspResponse extends DspAdapter {

    /**
     * Holds the ads from the last parseResponse call that found a "data" key, or whatever
     * setAdList was last given; null before either runs.
     */
    private List<DspAd> adList;

    public List<DspAd> getAdList() {
        return adList;
    }

    public void setAdList(List<DspAd> adList) {
        this.adList = adList;
    }

    @Override
    public void parseResponse(JSONObject jObj) {
        // Without a "data" key the previous list is kept; with one whose value is not an array or
        // is empty, parseAdList yields null and the list is cleared.
        if(jObj != null && jObj.has("data")) {
            setAdList(DspAd.parseAdList(jObj.optJSONArray("data")));
        }
    }

    @Override
    public List<ZZAdEntity> loadAds(Context context, DspConfigInfo dspConfigInfo) {
        List<DspAd> dspAdList = getAdList();
        // Stays null when there is nothing to convert, so callers get null rather than an empty
        // list in that case.
        List<ZZAdEntity> adList = null;
        if (dspAdList != null && !dspAdList.isEmpty()) {
            adList = new ArrayList<>();
            for (DspAd dspAd : dspAdList) {
                ZZAdEntity ad = toZZAdEntity(dspAd, dspConfigInfo);
                // toZZAdEntity returns null only for a null DspAd, which parseAdList never stores,
                // so each parsed ad is normally kept.
                if (ad != null) {
                    adList.add(ad);
                }
            }
        } else {
            Logger.d("DSP", "<DSP拉取>根据爱告SSP响应广告对象生成ZZAdEntity对象失败, 爱告SSP响应广告列表为空.");
        }
        return adList;
    }

    private static ZZAdEntity toZZAdEntity(DspAd dspAd, DspConfigInfo dspConfigInfo) {
        if(dspAd == null) {
            return null;
        }
        ZZAdEntity ad = new ZZAdEntity();
        ad.setAdId(dspAd.getAdId());
        ad.setActionType(toActionType(dspAd.getInteractionType()));
        ad.setTitle(dspAd.getTitle());
        ad.setDesc(dspAd.getDescription());
        ad.setImgUrl(dspAd.getImgUrl());
        ad.setWidth(dspAd.getWidth());
        ad.setHeight(dspAd.getHeight());
        ad.setIconUrl(dspAd.getIconUrl());
        ad.setPackageName(dspAd.getPackageName());
        // DspAd carries no version code, so a fixed -1 is stored.
        ad.setVersionCode(-1);
        ad.setHtml(dspAd.getHtmlContent());
        ad.setDetailUrl(dspAd.getTargetUrl());
        ad.setDeepLink(dspAd.getDeeplinkUrl());
        ad.setMobAdLogo(dspAd.getMobAdLogo());
        ad.setDownloadUrl(dspAd.getDownloadUrl());

        // The creative type picks a base view type; resolveTemplate then receives the ad type,
        // that view type, the entity and the config, and its return value is what gets stored.
        int vt = toViewType(dspAd.getCreativeType());
        vt = resolveTemplate(dspAd.getAdType(), vt, ad, dspConfigInfo);
        ad.setViewType(vt);
        ad.setDspConfigInfo(dspConfigInfo);
        ad.setSubDspId(dspAd.getSubDspId());
        ad.setSubDspAppId(dspAd.getSubDspAppId());
        ad.setAdxDspId(dspAd.getDspCode());
        ad.setAdxDspPkgName(dspAd.getOwnPkgName());
        ad.setReplaceWebViewPkgName(dspAd.hasOwnPkgName());
        ad.setDspCode(dspAd.getDspCode());

        AdTrackingUrls at = dspAd.getTracking();
        if(at != null) {
            ad.setEventShowUrlList(at.getShowUrls());
            ad.setEventClickUrlList(at.getClickUrls());
            ad.setEventClickDeepLinkUrlList(at.getDeepLinkUrls());
            // The open-event list is set to null; the URLs under the OPEN tracking key go to the
            // active-event list a few lines below.
            ad.setEventOpenUrlList(null);
            ad.setEventStartDownloadUrlList(at.getStartDownloadUrls());
            ad.setEventDownloadSuccessUrlList(at.getDownloadSuccessUrls());
            ad.setEventStartInstallUrlList(at.getStartInstallUrls());
            ad.setEventInstallSuccessUrlList(at.getInstallSuccessUrls());
            ad.setEventActiveUrlList(at.getActiveUrls());
            ad.setEventDSecondReqUrlList(at.getDSecondReqUrls());
            ad.setEventDSecondReqFailUrlList(at.getDSecondReqFailUrls());
            ad.setEventDSecondReqSuccessUrlList(at.getDSecondReqSuccessUrls());
        }
        return ad;
    }

    /**
     * 将爱告SSP广告类型转化为ZZAd广告的操作类型
     * @param actionCode 爱告SSP广告类型
     * @return ZZAd广告的操作类型
     */
    private static int toActionType(int actionCode) {
        // Called with the interaction type. Example: TYPE_APP (2) gives 3 and TYPE_VIDEO (3) gives
        // 1; any unmatched code, including the -1 parseAd stores for a missing field, falls to 0.
        switch (actionCode) {
            case DspAd.TYPE_NONE:
                return 0;
            case DspAd.TYPE_WEB:
                return 2;
            case DspAd.TYPE_APP:
                return 3;
            case DspAd.TYPE_VIDEO:
                return 1;
            case DspAd.TYPE_SPECIAL:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * 将爱告SSP广告创意类型转化为ZZAd广告的视图类型
     * @param viewCode 爱告SSP广告创意类型
     * @return ZZAd广告的视图类型
     */
    private static int toViewType(int viewCode) {
        // Called with the creative type. Example: TYPE_VIDEO (3) gives 10; unmatched codes such as
        // -1 give -1, the same as TYPE_NONE.
        switch (viewCode) {
            case DspAd.TYPE_NONE:
                return -1;
            case DspAd.TYPE_WEB:
                return 1;
            case DspAd.TYPE_APP:
                return 20;
            case DspAd.TYPE_VIDEO:
                return 10;
            case 6:
                return 30;
            default:
                return -1;
        }
    }
}
