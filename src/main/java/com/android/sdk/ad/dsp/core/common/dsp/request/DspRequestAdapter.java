/*
 * Builds one ad request from device, screen, network and placement data, posts it, and prepares
 * the tracking URLs of the ad that comes back. requestAd fills a RequestPayload, turns it into a
 * JSON string and posts it with two fixed headers to the given URL. The reply goes to the
 * inherited responseCallback, and createParser supplies the DspResponse parser. Once an ad entity
 * is ready, onAdReady clears its event time and rewrites its download, install and activation
 * tracking lists in place, filling click-coordinate placeholders with recorded values.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.request.params.RequestPayload;
import com.android.sdk.ad.dsp.core.common.dsp.response2.DspResponse;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DspRequestAdapter extends AdLoader {

    /**
     * Sent as the X-protocol-ver header on every request.
     */
    private static final String PROTOCOL_VERSION = "2.0";

    /**
     * The same JSON string is logged and posted. A null dspConfig changes only the log text,
     * because the build step catches its own failure and still returns a JSON object.
     */
    @Override
    public void requestAd(String url) {
        String param = ConvertUtils.toJsonString(buildRequestParams(
                getContext(),
                dspConfig
        ));
        Logger.log("DSP",
                "<广告拉取>科大讯飞Dsp["
                        + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告请求链接[" + url + "]"
                        + ", 参数::->" + param);
        HttpUtil.postWithHeaders(
                getContext(),
                buildRequestParams(),
                url,
                param,
                responseCallback
        );
    }

    @Override
    protected Map<String, String> buildRequestParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-protocol-ver", PROTOCOL_VERSION);
        headers.put("Accept-Charset", "utf-8");
        return headers;
    }

    @Override
    public DspAdapter createParser() {
        return new DspResponse();
    }

    /**
     * Every step shares one try block, so the first failing call, such as a null dspInfo on the
     * first setter, skips all later setters. The payload is still serialized, with the skipped
     * fields left null or 0.
     */
    private static JSONObject buildRequestParams(Context context, DspConfigInfo dspInfo) {
        RequestPayload rp = new RequestPayload();
        try {
            rp.setAdUnitId(dspInfo.getAdPosId());
            rp.setMaterialType("htmlorjson");
            rp.setDeepLinkSupport(1);
            rp.setDeviceType(DeviceInfo.isSupported(context) ? 0 : 1);
            rp.setOs("Android");
            rp.setOsVersion(DeviceInfo.getOsVersion());
            rp.setAdId(DeviceInfo.getDeviceId(context));
            rp.setImei(DeviceInfo.getImei(context));
            rp.setMac(DeviceInfo.getMacAddress(context));
            rp.setDensity(String.valueOf(DeviceInfo.getScreenDensity(context)));
            rp.setOperator(DeviceInfo.getCarrierName(context));
            // map the local network code to the value the request expects
            switch (DeviceInfo.getNetworkCode(context)) {
                // Local codes 1 to 5 are remapped. For example, 3 is sent as 5 and 5 is sent as 1,
                // while any other code is sent as 0.
                case 1:
                    rp.setNetwork(2);
                    break;
                case 2:
                    rp.setNetwork(4);
                    break;
                case 3:
                    rp.setNetwork(5);
                    break;
                case 4:
                    rp.setNetwork(6);
                    break;
                case 5:
                    rp.setNetwork(1);
                    break;
                default:
                    rp.setNetwork(0);
                    break;
            }
            rp.setIp(DeviceInfo.getIp());
            rp.setUserAgent(DeviceInfo.getUserAgent(context));
            rp.setTimestamp(System.currentTimeMillis());
            // Index 0 is used as the width and index 1 as the height, both for ad type 3 and for
            // the device size fields below.
            int[] imageSize = DeviceInfo.getScreenSize(context);
            // Types 1, 2 and 4 get fixed slot sizes, so type 2 asks for 500 by 500. Type 3 uses
            // the screen size. Any other type leaves adWidth and adHeight null, so no adw or adh
            // key is written.
            switch (dspInfo.getAdType()) {
                case 1:
                    rp.setAdWidth("600");
                    rp.setAdHeight("150");
                    break;
                case 2:
                    rp.setAdWidth("500");
                    rp.setAdHeight("500");
                    break;
                case 3:
                    rp.setAdWidth(String.valueOf(imageSize[0]));
                    rp.setAdHeight(String.valueOf(imageSize[1]));
                    break;
                case 4:
                    rp.setAdWidth("500");
                    rp.setAdHeight("150");
                    break;
            }
            rp.setDeviceWidth(String.valueOf(imageSize[0]));
            rp.setDeviceHeight(String.valueOf(imageSize[1]));
            // Only landscape sends "1". Any other orientation value sends "0".
            rp.setOrientation(
                    DeviceInfo.getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0"
            );
            rp.setVendor(DeviceInfo.getManufacturer()); // 厂商
            rp.setModel(DeviceInfo.getModel()); // 机型
            rp.setLanguage(Locale.getDefault().getLanguage()); // 语言

            // Needs at least two values. For example, 30.5 and 114.3 give "30.5, 114.3". Otherwise
            // geo stays null and toJson omits it.
            Double[] ll = DeviceInfo.getLatLng(context);
            if (ll != null && ll.length >= 2) {
                rp.setGeo(ll[0] + ", " + ll[1]);
            }
            rp.setSsid("");
            rp.setBoot(0);
            rp.setBatchCount("1");
            rp.setExtraInfo(null);
            rp.setAppId(dspInfo.getExtAppId());
            rp.setAppName(dspInfo.getExtAppName());
            rp.setPkgName(dspInfo.getExtPkgName());
        } catch (Throwable t) {
            Logger.logError("DSP", "<DSP拉取>构造科大讯飞Dsp请求广告参数异常.", t);
        }

        return RequestPayload.toJson(rp);
    }

    /**
     * A null entity is ignored. The return values of transformUrls are dropped because it edits
     * each list in place, and a null or empty list is left untouched.
     */
    @Override
    public void onAdReady(ZZAdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        adEntity.setEventTime(0L);

        transformUrls(adEntity, adEntity.getEventStartDownloadUrlList());
        transformUrls(adEntity, adEntity.getEventDownloadSuccessUrlList());
        transformUrls(adEntity, adEntity.getEventDownloadFailUrlList());
        transformUrls(adEntity, adEntity.getEventStartInstallUrlList());
        transformUrls(adEntity, adEntity.getEventInstallSuccessUrlList());
        transformUrls(adEntity, adEntity.getEventInstallFaildUrlList());
        transformUrls(adEntity, adEntity.getEventActiveUrlList());
    }

    /**
     * Writes each transformed URL back at the same index, so the caller's list object changes and
     * is also returned. Null or empty entries stay as they are.
     */
    @Override
    public List<String> transformUrls(ZZAdEntity adEntity, List<String> urlList) {
        if (adEntity == null || urlList == null || urlList.isEmpty()) {
            return urlList;
        }
        String url;
        for (int i = 0; i < urlList.size(); i++) {
            url = urlList.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            url = transformUrl(adEntity, url);
            urlList.set(i, url);
        }
        return urlList;
    }

    /**
     * Swaps placeholders for map values: IT_CLK_PNT_DOWN_X takes DX_R, DOWN_Y takes DY_R, UP_X
     * takes UX_R and UP_Y takes UY_R, and every occurrence is replaced. With DX_R=120 and
     * DY_R=340, "x=IT_CLK_PNT_DOWN_X&y=IT_CLK_PNT_DOWN_Y" becomes "x=120&y=340".
     */
    @Override
    public String transformUrl(ZZAdEntity adEntity, String url) {
        if (adEntity == null || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Map<String, Integer> clickCoordinates = adEntity.getClickCoordinatesMap();
            // If no coordinates were recorded, the placeholders stay in the URL.
            if (clickCoordinates == null || clickCoordinates.isEmpty()) {
                return url;
            }
            int idx;
            idx = url.indexOf("IT_CLK_PNT_DOWN_X");
            if (idx >= 0) {
                // A key missing from the map is written as the text "null", since String.valueOf
                // of a null Integer gives that string.
                url = url.replace("IT_CLK_PNT_DOWN_X", String.valueOf(clickCoordinates.get("DX_R")));
            }
            idx = url.indexOf("IT_CLK_PNT_DOWN_Y");
            if (idx >= 0) {
                url = url.replace("IT_CLK_PNT_DOWN_Y", String.valueOf(clickCoordinates.get("DY_R")));
            }
            idx = url.indexOf("IT_CLK_PNT_UP_X");
            if (idx >= 0) {
                url = url.replace("IT_CLK_PNT_UP_X", String.valueOf(clickCoordinates.get("UX_R")));
            }
            idx = url.indexOf("IT_CLK_PNT_UP_Y");
            if (idx >= 0) {
                url = url.replace("IT_CLK_PNT_UP_Y", String.valueOf(clickCoordinates.get("UY_R")));
            }
        } catch (Throwable t) {
            // On any failure the URL as rewritten so far is returned.
            Logger.logException(t);
        }
        return url;
    }

    @Override
    public String getDspName() {
        return "科大讯飞";
    }

    /**
     * Returns true only for the one fixed placement id. Any other value, including null, gives
     * false.
     */
    public static boolean isSupportedPlacement(String posId) {
        if ("dsp_27040896".equals(posId)) {
            return true;
        }
        return false;
    }
}
