/*
 * Builds and sends the ad request to one external DSP, and supplies the parser for its reply.
 * requestAd assembles a query string from device data and the loader's dspConfig, appends it to
 * the given url, and issues a GET through HttpUtil with the inherited responseCallback.
 * createParser provides the response object that later turns the reply into ad entities. isDspId
 * lets callers check whether a config id belongs to this loader.
 */
package com.android.sdk.ad.dsp.core.common.dsp.sogou;

import android.content.Context;
import android.net.Uri;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.sogou.model.SogouResponse;
import com.android.sdk.ad.dsp.framework.util.HashUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜狗dsp广告拉取
 *
 */
public class SogouDsp extends AdLoader {

    /**
     * Sent as the version parameter in every request query.
     */
    private static final String VERSION = "1.3";

    /**
     * Returns a new map holding only a Content-Type entry, which requestAd passes to
     * HttpUtil.getWithParams on each request.
     */
    @Override
    protected Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        return params;
    }

    /**
     * Each call returns a new parser, so the requestId and ad list filled in from one reply are
     * not shared with other requests.
     */
    @Override
    public DspAdapter createParser() {
        return new SogouResponse();
    }

    /**
     * The built query starts with '?' and is concatenated straight onto url, so url is expected to
     * carry no query string of its own. A null dspConfig shows as "null" in the log, and
     * buildQuery then stops at requestId.
     */
    @Override
    public void requestAd(String url) {
        StringBuffer query = buildQuery(getContext(), dspConfig);
        Logger.info("DSP", "<广告拉取>搜狗DSP[" + ((dspConfig != null) ? dspConfig.getDspId() : "null") + "]广告请求链接["
                + url + "], 参数::->" + ConvertUtils.asString(query));
        HttpUtil.getWithParams(getContext(), buildRequestParams(), url + query, null, false, responseCallback);
    }

    @Override
    public String getDspName() {
        return "搜狗";
    }


    /**
     * Parameters are appended in a fixed order. If any step throws, the error is logged and the
     * buffer built so far is returned, so the request still goes out with the fields before the
     * failure. For example, with a null config it goes out with only terminal, model, os,
     * resolution and browser.
     */
    private StringBuffer buildQuery(Context context, DspConfigInfo dspConfigInfo) {
        StringBuffer url = new StringBuffer();
        String requestId = "";
        try {
            url.append("?");

            // 终端类型
            url.append("terminal=");
            url.append(1);
            url.append("&");

            // 设备型号
            url.append("model=");
            url.append(Uri.encode(DeviceInfo.getModel()));
            url.append("&");

            url.append("os=");
            url.append(DeviceInfo.getOsVersion());

            // When the screen size is unavailable, the resolution key is left out entirely,
            // whereas the tracking query falls back to 0*0.
            int[] sizes = DeviceInfo.getScreenSize(context);
            if (sizes != null && sizes.length >= 2) {
                url.append("&");

                // 分辨率
                url.append("resolution=");
                String resolution = sizes[0] + "*" + sizes[1];
                url.append(resolution);
            }

            url.append("&");
            url.append("browser=");
            url.append("IE");

            // The ext platform id, ext position id and current millis are concatenated with no
            // separator. For example, "12", "34" and 1700000000000 give "12341700000000000". The
            // same value is both sent and hashed into auth below.
            requestId = dspConfigInfo.getExtPlatformId() + dspConfigInfo.getExtPosId() + System.currentTimeMillis();
            // 请求唯一ID
            url.append("&");
            url.append("requestId=");
            url.append(requestId);

            // 设备ID
            url.append("&");
            url.append("deviceId=");
            url.append(DeviceInfo.getDeviceId(context));

            // 将设备网络类型转换为请求参数取值
            int netType = DeviceInfo.getNetworkCode(context);
            int network = 1;
            switch (netType) {
                case 1:
                    network = 6;
                    break;
                case 2:
                    network = 2;
                    break;
                case 3:
                    network = 3;
                    break;
                case 4:
                    network = 4;
                    break;
                default:
                    break;
            }
            url.append("&");
            url.append("network=");
            url.append(network);

            Double[] latlng = DeviceInfo.getLatLng(getContext());
            // Longitude (index 1) is sent first, then latitude (index 0).
            if (latlng != null && latlng.length >= 2) {
                url.append("&");
                url.append("lng=");
                url.append(latlng[1]);

                url.append("&");
                url.append("lat=");
                url.append(latlng[0]);
            }

            url.append("&");
            url.append("mac=");
            url.append(DeviceInfo.getMacAddress(context));

            url.append("&");
            url.append("imei=");
            url.append(DeviceInfo.getImei(context));

            url.append("&");
            url.append("version=");
            url.append(VERSION);

            url.append("&");
            url.append("auth=");
            // The hash input is requestId immediately followed by the ext token, and the result is
            // upper-cased. It must use the same requestId string that was appended above.
            url.append(HashUtils.hash((requestId + dspConfigInfo.getExtToken())).toUpperCase());

        } catch (Throwable e) {
            Logger.error("DSP", "<DSP拉取>构造搜狗Dsp请求广告参数异常.", e);
        }

        return url;
    }

    /**
     * Only the exact fixed id matches; null and any other string return false.
     */
    public static boolean isDspId(String dspId) {
        return ("dsp_24349527".equals(dspId));
    }

}
