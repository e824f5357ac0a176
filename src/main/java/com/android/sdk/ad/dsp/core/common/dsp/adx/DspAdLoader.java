/*
 * Builds and posts bid requests to one ad source and fills placeholders in the tracking URLs of
 * the ads it returns. requestAd turns app, SIM and device data plus the inherited config's ad type
 * and config id into a JSON BidRequest, logs it, and sends it through HttpUtil.postEncrypted with
 * the inherited responseCallback; createParser supplies AdListDspResponse to read the reply. When
 * an ad is ready, onAdReady passes each download, install and activation event list to
 * transformUrls, which rewrites every non-empty entry in place through transformUrl.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adx;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ad.response.AdListDspResponse;
import com.android.sdk.ad.dsp.core.common.dsp.adx.request.AdSlot;
import com.android.sdk.ad.dsp.core.common.dsp.adx.request.BidRequest;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DspAdLoader extends AdLoader{

    @Override
    public String getDspName() {
        // Fixed display name for this source, used by the shared loader code.
        return "爱告";
    }

    @Override
    public DspAdapter createParser() {
        return new AdListDspResponse();
    }

    /**
     * Fields are filled in order inside one try, so if any getter throws, the later fields keep
     * their defaults and the partly filled request is still converted to JSON. With a null
     * dspConfig, the failure comes at the ad-type step, so the request goes out with no ad slot.
     */
    private static JSONObject buildRequest(Context context, DspConfigInfo dspConfigInfo) {
        //准备参数
        BidRequest bidRequest = new BidRequest();
        try {
            bidRequest.setMid(DeviceInfo.getAppId(context));
            bidRequest.setAppId(DeviceInfo.getSdkCode(context));
            bidRequest.setChannelId(DeviceInfo.getSdkName(context));
            bidRequest.setSubChannelId(DeviceInfo.getSdkBuild(context));
            bidRequest.setGeo(DeviceInfo.getExtraJson());
            bidRequest.setImei(DeviceInfo.getImei(context));
            bidRequest.setImsi(DeviceInfo.getImsi(context));
            bidRequest.setNetwork(DeviceInfo.getNetworkName(context));
            bidRequest.setCardType(DeviceInfo.getOperatorName(context));
            bidRequest.setSimOp(DeviceInfo.getCarrierName(context));

            com.android.sdk.ad.dsp.core.common.dsp.adx.request.DeviceInfo adxDeviceInfo = new com.android.sdk.ad.dsp.core.common.dsp.adx.request.DeviceInfo();
            adxDeviceInfo.setVendor(DeviceInfo.getBrand());
            adxDeviceInfo.setAndroidId(DeviceInfo.getDeviceId(context));
            adxDeviceInfo.setMac(DeviceInfo.getMacAddress(context));
            adxDeviceInfo.setUa(DeviceInfo.getUserAgent(context));
            // Screen density times 160 gives dots per inch, truncated by the cast: for example,
            // 2.75 gives 440 and 1.33 gives 212.8, which becomes 212.
            adxDeviceInfo.setDpi((int) (DeviceInfo.getScreenDensity(context) * DisplayMetrics.DENSITY_DEFAULT));
            bidRequest.setDevice(adxDeviceInfo);

            AdSlot adxSlot = new AdSlot();
            // Width, height and bid floor are always sent as 0; only the ad type and config id
            // come from the config.
            adxSlot.setWidth(0);
            adxSlot.setHeight(0);
            adxSlot.setBidFloor(0);
            adxSlot.setAdType(AdSlot.normalizeAdType(dspConfigInfo.getAdType()));
            adxSlot.setConfigId(dspConfigInfo.getConfigId());
            bidRequest.setAdSlot(adxSlot);

            bidRequest.setExtra("2.4.5");
        } catch (Throwable t) {
            Logger.error("DSP", "<DSP拉取>构造爱告SSP请求广告参数异常.", t);
        }
        //传换为json格式
        return BidRequest.toJson(context, bidRequest);
    }

    @Override
    protected Map<String, String> buildRequestParams() {
        return null;
    }

    @Override
    public void requestAd(String url) {
        // The request body is built fresh on each call from the current context and dspConfig.
        String params = JsonUtils.toJsonString(buildRequest(getContext(), dspConfig));
        Logger.debug("DSP",
                "<广告拉取>爱告SSP[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告请求链接[" + url + "], 参数::->" + params);
        HttpUtil.postEncrypted(getContext(), buildRequestParams(), url, params, responseCallback);
    }

    @Override
    public void onAdReady(ZZAdEntity ad) {
        if (ad == null) {
            return;
        }
        //将所有链接需要上报的时间替换
        //app下载开始
        ad.setEventTime(0);
        transformUrls(ad, ad.getEventStartDownloadUrlList());
        transformUrls(ad, ad.getEventDownloadSuccessUrlList());
        transformUrls(ad, ad.getEventDownloadFailUrlList());
        //app安装开始
        transformUrls(ad, ad.getEventStartInstallUrlList());
        transformUrls(ad, ad.getEventInstallSuccessUrlList());
        transformUrls(ad, ad.getEventInstallFaildUrlList());
        //app激活
        transformUrls(ad, ad.getEventActiveUrlList());
    }

    @Override
    public Map<Long, List<String>> transformUrlMap(ZZAdEntity ad, Map<Long, List<String>> urlMap) {
        if (ad == null || urlMap == null || urlMap.isEmpty()) {
            return urlMap;
        }
        try {
            Map<Long, List<String>> ret = new HashMap<>();
            for (Map.Entry<Long, List<String>> entry : urlMap.entrySet()) {
                ret.put(entry.getKey(), transformUrls(ad, entry.getValue()));
            }
            return ret;
        } catch (Throwable t) {
            return urlMap;
        }
    }

    @Override
    public List<String> transformUrls(ZZAdEntity ad, List<String> rawUrls) {
        if (ad == null || rawUrls == null || rawUrls.isEmpty()) {
            return rawUrls;
        }
        for (int i = 0; i < rawUrls.size(); i++) {
            String rawUrl = rawUrls.get(i);
            if (!TextUtils.isEmpty(rawUrl)) {
                rawUrls.set(i, transformUrl(ad, rawUrl));
            }
        }
        return rawUrls;
    }


    @Override
    public String transformUrl(ZZAdEntity ad, String oUrl) {
        if (ad == null || TextUtils.isEmpty(oUrl)) {
            return oUrl;
        }
        String url = oUrl;
        try {
            //替换所有坐标
            Map<String, Integer> clickCoordinate = ad.getClickCoordinatesMap();
            if (clickCoordinate != null && !clickCoordinate.isEmpty()) {
                if (url.indexOf(":ZZ_DX_A:") >= 0) {
                    url = url.replaceAll(":ZZ_DX_A:", String.valueOf(clickCoordinate.get("DX_A")));
                }
                if (url.indexOf(":ZZ_DY_A:") >= 0) {
                    url = url.replaceAll(":ZZ_DY_A:", String.valueOf(clickCoordinate.get("DY_A")));
                }
                if (url.indexOf(":ZZ_DX_R:") >= 0) {
                    url = url.replaceAll(":ZZ_DX_R:", String.valueOf(clickCoordinate.get("DX_R")));
                }
                if (url.indexOf(":ZZ_DY_R:") >= 0) {
                    url = url.replaceAll(":ZZ_DY_R:", String.valueOf(clickCoordinate.get("DY_R")));
                }
                if (url.indexOf(":ZZ_UX_A:") >= 0) {
                    url = url.replaceAll(":ZZ_UX_A:", String.valueOf(clickCoordinate.get("UX_A")));
                }
                if (url.indexOf(":ZZ_UY_A:") >= 0) {
                    url = url.replaceAll(":ZZ_UY_A:", String.valueOf(clickCoordinate.get("UY_A")));
                }
                if (url.indexOf(":ZZ_UX_R:") >= 0) {
                    url = url.replaceAll(":ZZ_UX_R:", String.valueOf(clickCoordinate.get("UX_R")));
                }
                if (url.indexOf(":ZZ_UY_R:") >= 0) {
                    url = url.replaceAll(":ZZ_UY_R:", String.valueOf(clickCoordinate.get("UY_R")));
                }
            }

            //替换事件时间，当有该数据才替换
            if (ad.getEventTime() > 0 && url.indexOf(":ZZ_TIME_S:") >= 0) {
                url = url.replaceAll(":ZZ_TIME_S:", String.valueOf(ad.getEventTime()));
            }

            //替换点击id，当有该数据才替换
            if (!TextUtils.isEmpty(ad.getDownClickId()) && url.indexOf(":ZZ_DOWNLOAD_CLICK_ID:") >= 0) {
                url = url.replaceAll(":ZZ_DOWNLOAD_CLICK_ID:", ad.getDownClickId());
            }

            //替换宽高
            if (url.indexOf(":ZZ_WIDTH:") >= 0 || url.indexOf(":ZZ_HEIGHT:") >= 0) {
                // The image size is used only when the width zoom scale lies strictly between 0
                // and 1: a scale of 0.5 picks mImgWidth and mImgHeight, while a scale of 1 or 0
                // picks the ad slot size.
                boolean useImgSize = ad.getWidthZoomScale() > 0 && ad.getWidthZoomScale() < 1;
                int width = useImgSize ? ad.mImgWidth : ad.mAdSlotWidth;
                int height = useImgSize ? ad.mImgHeight : ad.mAdSlotHeight;
                // A width of 0 or less leaves both placeholders untouched, even if the height is
                // known.
                if (width > 0) {
                    url = url.replace(":ZZ_WIDTH:", String.valueOf(width));
                    url = url.replace(":ZZ_HEIGHT:", String.valueOf(height));
                }
            }
            return url;
        } catch (Throwable t) {
            Logger.logException(t);
        }
        return url;
    }

    /**
     * True only for this exact source id; null or any other string gives false.
     */
    public static boolean isDspSource(String dspSource){
        if ("dsp_23332323".equals(dspSource))
            return true;

        return false;
    }
}
