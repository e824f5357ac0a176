/*
 * Builds and sends the ad request for the DSP named AdView, then post-processes the ads that come
 * back. requestAd calls buildRequestUrl to assemble a query string from the DSP configuration and
 * device readings. It appends that query to the given base URL and issues a GET with the map from
 * buildRequestParams and the inherited responseCallback. createParser supplies an AdListResponse
 * that turns the reply into ZZAdEntity objects. When an ad is ready, onAdReady runs each download,
 * install and activation tracking list through transformUrls, which rewrites every entry with
 * transformUrl to fill click-coordinate and click-id placeholders from the entity.
 */
package com.android.sdk.ad.dsp.core.common.dsp.adview;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.response.AdListResponse;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.framework.util.HashUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdView 广告请求。
 */
public class AdRequestBuilder extends AdLoader {

    @Override
    public String getDspName() {
        return "AdView";
    }

    /**
     * 请求广告数据。
     */
    @Override
    public void requestAd(String url) {
        // The query is built from the inherited context and dspConfig at call time; url is only
        // the base, and the result of buildRequestUrl, which opens with the question mark appended
        // first, is attached directly after it.
        StringBuffer uri = buildRequestUrl(getContext(), dspConfig);
        String action = ConvertUtils.valueOf(uri);
        // Logs the DSP id, or the text null when no config is set, together with the base URL and
        // the built query before sending.
        Logger.info("",
                "" + (dspConfig != null ? dspConfig.getDspId() : "null") + "" + url + "" + action);
        Map<String, String> requestParams = buildRequestParams();
        // Issues the GET to url plus query with the params map; the reply is handed to
        // responseCallback, which comes from AdLoader.
        HttpUtil.getWithParams(getContext(), requestParams, url + action, null, false, responseCallback);
    }

    /**
     * 构建请求参数。
     */
    @Override
    protected Map<String, String> buildRequestParams() {
        // A fresh map for every request; its single entry is keyed Accept-Encoding with an empty
        // value, and requestAd passes it to HttpUtil.getWithParams.
        Map<String, String> params = new HashMap<String, String>();
        params.put("" + "Accept-" + "Encoding", "");
        return params;
    }

    @Override
    public DspAdapter createParser() {
        // Each call gives a new AdListResponse, so the name and groups parsed from one reply are
        // not held in a shared parser.
        return new AdListResponse();
    }

    /**
     * 构建广告接口请求地址。
     */
    private StringBuffer buildRequestUrl(Context context,
                                         DspConfigInfo progInfo) {
        // Every step below appends to this one buffer; if any step throws, for example when
        // progInfo is null or a DeviceInfo call fails, the catch logs it and the partly built
        // query is still returned.
        StringBuffer buf = new StringBuffer();

        try {
            // Read once so that the time parameter and the token hash near the end use the same
            // millisecond value.
            long nowTime = System.currentTimeMillis();
            buf.append("?");
            buf.append("");
            buf.append(1);
            buf.append("" + "&");
            buf.append("" + "appid" + "=");
            buf.append(progInfo.getExtAppId());

            // 广告形式
            int adtype = 0;
            // 广告宽度
            int adwidth = 0;
            // 广告高度
            int adheight = 0;
            // The configured ad type picks the format code and fixed size sent below: 1 gives code
            // 0 at 640x100, 2 gives code 1 at 600x500, and 3 gives code 4 at 480x800.
            switch (progInfo.getAdType()) {
                case 1:

                    adtype = 0;
                    adwidth = 640;
                    adheight = 100;

                    break;
                case 2:

                    adtype = 1;
                    adwidth = 600;
                    adheight = 500;
                    break;
                case 3:
                    adtype = 4;
                    adwidth = 480;
                    adheight = 800;
                    break;
                default:

                    // Any other ad type also sends the ad position id, together with format code 6
                    // and a width and height of 0.
                    buf.append("" + "&");
                    buf.append("" + "pos" + "I" + "d" + "=");
                    buf.append(progInfo.getAdPosId());

                    adtype = 6;
                    adwidth = 0;
                    adheight = 0;
                    break;
            }

            // These three parameters are always sent and carry the values chosen by the switch
            // above.
            buf.append("" + "&");
            buf.append("");
            buf.append(adtype);

            buf.append("" + "&");
            buf.append("");
            buf.append(adwidth);
            buf.append("" + "&");
            buf.append("");
            buf.append(adheight);


            buf.append("" + "&");
            buf.append("" + "html" + "5=");
            buf.append(0);

            buf.append("" + "&");
            buf.append("" + "sup" + "mac" + "ro" + "=");
            buf.append(1);

            buf.append("" + "&");
            buf.append("");
            // Sends 1 when the config asks for redirect downloads, otherwise 0.
            buf.append(progInfo.isRedirectDownload() ? 1 : 0);

            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getIp());

            buf.append("" + "&");
            buf.append("");
            buf.append(0);

            // 操作系统版本(2.3.6)
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getOsVersion());

            // DeviceInfo型号，如 LG-F230L/IMM76I
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getModel());

            // DeviceInfo厂商，如 LGF230L
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getBrand());

            // 屏幕宽度(320)
            int[] screenPixs = DeviceInfo.getScreenSize(context);
            buf.append("" + "&");
            buf.append("");
            buf.append(screenPixs[0]);

            // 屏幕高度(480)
            buf.append("" + "&");
            buf.append("");
            buf.append(screenPixs[1]);

            // 屏幕密度(640)
            buf.append("" + "&");
            buf.append("deny=");
            buf.append(DeviceInfo.getScreenDensity(context));

            buf.append("" + "&");
            buf.append("" + "and" + "t=");
            buf.append(0);

            // sim卡
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getSimSerial(context));

            // 设备运营商(如：中国移动)
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getCarrierName(context));

            // 设备唯一标识
            buf.append("" + "&");
            buf.append("" + "and" + "id=");
            buf.append(DeviceInfo.getDeviceId(context));

            // 网络类型。
            String nt = getNtIdent(context);
            // The network parameter is added only when getNtIdent returns a non-empty string, so a
            // network code outside the switch leaves it out entirely.
            if (!TextUtils.isEmpty(nt)) {
                buf.append("" + "&");
                buf.append("");
                buf.append(nt);
            }

            // 获取IMSI移动国家代码
            String imsi = DeviceInfo.getImsi(context);
            // Takes the first five characters of the IMSI, or an empty string when the IMSI is
            // empty or shorter than five; an IMSI of 123456789012345 gives 12345. The same mcc
            // value goes into the token below.
            String mcc = TextUtils.isEmpty(imsi) || imsi.length() < 5 ? "" : imsi
                    .substring(0, 5);
            buf.append("" + "&");
            buf.append("" + "no" + "p=");
            buf.append(mcc);

            // 获取IMSI国际移动用户识别号
            buf.append("" + "&");
            buf.append("" + "im" + "si=");
            buf.append(imsi);


            buf.append("" + "&");
            buf.append("" + "t" + "ab=");
            buf.append(0);

            // User-Agent http包拼装。
            buf.append("" + "&");
            buf.append("");
            buf.append(DeviceInfo.getUserAgent(context));

            buf.append("" + "&");
            buf.append("");
            buf.append(0);


            // 包名
            buf.append("" + "&");
            buf.append("" + "pa" + "ck=");
            buf.append(progInfo.getExtPkgName());

            // 当前时间戳. 如01234567891
            buf.append("" + "&");
            buf.append("" + "ti" + "me=");
            // The timestamp captured at the start of the method, in milliseconds since the epoch.
            buf.append(nowTime);

            // 请求参数签名token
            buf.append("" + "&");
            buf.append("" + "to" + "ken=");
            // The token is HashUtils.hash of ext app id, SIM serial, the literal 0, mcc, ext
            // package name, nowTime and ext secret key concatenated in that order; the secret key
            // itself is not sent as a parameter, and changing any of these values or their order
            // changes the token.
            buf.append(HashUtils.hash(progInfo.getExtAppId() + DeviceInfo.getSimSerial(context) + "0" + mcc
                    + progInfo.getExtPkgName() + nowTime
                    + progInfo.getExtSecretKey()));
        } catch (Throwable t) {
            Logger.error("", "", t);
        }

        return buf;
    }

    private String getNtIdent(Context context) {
        // Starts empty so that network codes outside 1 to 4 fall through the switch and produce an
        // empty string.
        String str = "";
        // Maps the network code from DeviceInfo to the identifier used for the network parameter
        // in buildRequestUrl.
        switch (DeviceInfo.getNetworkCode(context)) {
            case 1:
                str = "";
                break;
            case 2:
                str = "";
                break;
            case 3:
                str = "";
                break;
            case 4:
                str = "";
                break;
            default:
        }
        return str;
    }

    @Override
    public void onAdReady(ZZAdEntity adEntity) {
        // A null entity is ignored.
        if (adEntity == null)
            return;
        // 设置时间为0。
        adEntity.setEventTime(0);
        // 解析下载相关宏替换。
        transformUrls(adEntity, adEntity.getEventStartDownloadUrlList());
        // Together with the start-download list above, the download, install and active tracking
        // lists are rewritten in place; the show, click and open lists are not touched here.
        transformUrls(adEntity, adEntity.getEventDownloadSuccessUrlList());
        transformUrls(adEntity, adEntity.getEventDownloadFailUrlList());
        transformUrls(adEntity, adEntity.getEventStartInstallUrlList());
        transformUrls(adEntity, adEntity.getEventInstallSuccessUrlList());
        transformUrls(adEntity, adEntity.getEventInstallFaildUrlList());
        transformUrls(adEntity, adEntity.getEventActiveUrlList());
    }

    /**
     * 解析下载跟踪地址。
     */
    @Override
    public List<String> transformUrls(ZZAdEntity adEntity, List<String> urls) {
        // A null entity, a null list or an empty list returns the argument unchanged.
        if (adEntity == null || urls == null || urls.isEmpty())
            return urls;
        String url;
        // Each entry is replaced in the same list through set, so every holder of the list sees
        // the rewritten URLs; empty entries are skipped and keep their position.
        for (int i = 0; i < urls.size(); i++) {
            url = urls.get(i);
            if (TextUtils.isEmpty(url))
                continue;
            urls.set(i, transformUrl(adEntity, url));
        }
        return urls;
    }

    /**
     * 解析下载跟踪地址。
     */
    @Override
    public String transformUrl(ZZAdEntity adEntity, String url) {
        // A null entity or an empty URL is returned as is.
        if (adEntity == null || TextUtils.isEmpty(url))
            return url;
        try {
            // Placeholders ending in _A take the map's values with the _A suffix, and the plain
            // ones take the values with _R; for example __DOWN_X_A__ gets DX_A while __DOWN_X__
            // gets DX_R. With a null or empty map none of the eight placeholders are touched.
            Map<String, Integer> downPosMap = adEntity.getClickCoordinatesMap();
            if (downPosMap != null && !downPosMap.isEmpty()) {
                // replaceAll treats the placeholder as a regular expression, but these contain
                // only letters and underscores, so they match literally and every occurrence is
                // replaced.
                if (url.indexOf("__DOWN_X_A__") >= 0) {
                    url = url.replaceAll("__DOWN_X_A__",
                            String.valueOf(downPosMap
                                    .get("DX_A")));
                }
                if (url.indexOf("__DOWN_Y_A__") >= 0) {
                    url = url.replaceAll("__DOWN_Y_A__",
                            String.valueOf(downPosMap
                                    .get("DY_A")));
                }
                if (url.indexOf("__UP_X_A__") >= 0) {
                    url = url
                            .replaceAll(
                                    "__UP_X_A__",
                                    String.valueOf(downPosMap
                                            .get("UX_A")));
                }
                if (url.indexOf("__UP_Y_A__") >= 0) {
                    url = url
                            .replaceAll(
                                    "__UP_Y_A__",
                                    String.valueOf(downPosMap
                                            .get("UY_A")));
                }
                if (url.indexOf("__DOWN_X__") >= 0) {
                    url = url.replaceAll("__DOWN_X__",
                            String.valueOf(downPosMap
                                    .get("DX_R")));
                }
                if (url.indexOf("__DOWN_Y__") >= 0) {
                    url = url.replaceAll("__DOWN_Y__",
                            String.valueOf(downPosMap
                                    .get("DY_R")));
                }
                if (url.indexOf("__UP_X__") >= 0) {
                    url = url.replaceAll("__UP_X__",
                            String.valueOf(downPosMap
                                    .get("UX_R")));
                }
                if (url.indexOf("__UP_Y__") >= 0) {
                    url = url.replaceAll("__UP_Y__",
                            String.valueOf(downPosMap
                                    .get("UY_R")));
                }
            }

            // The click id is substituted only when the entity has a non-empty one; otherwise the
            // placeholder stays in the URL.
            if (!TextUtils.isEmpty(adEntity.getDownClickId())) {
                if (url.indexOf("__CLICK_ID__") >= 0) {
                    url = url.replaceAll("__CLICK_ID__",
                            adEntity.getDownClickId());
                }
            }
        } catch (Throwable t) {
            // On any error the URL is returned with whatever substitutions were made before the
            // error.
            Logger.logError(t);
        }
        return url;
    }

    public static boolean isEmptyString(String s) {
        // True only for the empty string; null gives false.
        return "".equals(s);
    }

}
