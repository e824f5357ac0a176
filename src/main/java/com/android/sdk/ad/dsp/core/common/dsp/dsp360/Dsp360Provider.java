/*
 * Builds a JSON bid request for the 360 DSP, posts it, and supplies the parser for the reply.
 * requestAd serialises the request built by buildBidRequest, logs it, and posts it to the given
 * URL along with the inherited responseCallback, which receives the reply. createParser returns an
 * AdListResponse to turn that reply into ad entities. The request reads the inherited dspConfig
 * and context, so both must be set before requestAd runs.
 */
package com.android.sdk.ad.dsp.core.common.dsp.dsp360;

import android.content.Context;
import android.content.res.Configuration;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.request.AdSpace;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.request.AppInfo;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.request.BidRequest;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.request.Device;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.request.DeviceId;
import com.android.sdk.ad.dsp.core.common.dsp.protocol.response.AdListResponse;
import com.android.sdk.ad.dsp.framework.util.HashUtils;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Dsp360Provider extends AdLoader {

    @Override
    public String getDspName() {
        return "360";
    }

    @Override
    protected Map<String, String> buildRequestParams() {
        // No extra map is supplied; this null is passed straight to postWithHeaders in requestAd.
        return null;
    }

    @Override
    public void requestAd(String reqUrl) {
        // When dspConfig is null, buildBidRequest returns null and that null is what
        // JsonUtils.stringify receives.
        String postBody = JsonUtils.stringify(Dsp360Provider.buildBidRequest(getContext(), dspConfig));
        Logger.debug("DSP", "<广告拉取>360DSP["+(dspConfig != null ? dspConfig.getDspId() : "null")+"]广告请求链接[" + reqUrl + "], 参数::->" + postBody);
        HttpUtil.postWithHeaders(getContext(), buildRequestParams(), reqUrl, postBody, responseCallback);
    }

    @Override
    public DspAdapter createParser() {
        return new AdListResponse();
    }

    /**
     * Fills a BidRequest from the DSP config and device readings. Any exception thrown while
     * filling is logged, and the partly filled request is still serialised, so failed device reads
     * drop later fields rather than the whole request.
     */
    private static JSONObject buildBidRequest(Context ctx, DspConfigInfo info){
        if (info == null) {
            Logger.warn("DSP", "<DSP拉取>创建360Dsp请求参数失败, Dsp配置信息对象为空.");
            return null;
        }
        BidRequest bidRequest = new BidRequest();
        try {
            // The bid id hashes the MAC address, the host package name and the current time, so it
            // differs on each call.
            bidRequest.setBid(JsonUtils.asString(HashUtils.hash(DeviceInfo.getMacAddress(ctx) + info.getExtPkgName() + System.currentTimeMillis())));

            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(info.getExtAppName());
            appInfo.setPackageName(info.getExtPkgName());
            appInfo.setAppVersion(info.getExtVersionName());
            bidRequest.setApp(appInfo);

            Device device = new Device();
            DeviceId deviceId = new DeviceId();
            // A single device id, the subscriber id, is sent with the fixed type code 1 and hash
            // code 0.
            deviceId.setDeviceId(JsonUtils.asString(DeviceInfo.getSubscriberId(ctx)));
            deviceId.setDeviceIdType(1);
            deviceId.setHashType(0);
            List<DeviceId> deviceIds = new ArrayList<>();
            deviceIds.add(deviceId);
            device.setDeviceIds(deviceIds);

            device.setOsType(2);
            device.setOsVersion(DeviceInfo.getOsVersion());
            device.setBrand(DeviceInfo.getBrand());
            device.setModel(DeviceInfo.getModel());
            // The device and orientation codes are 2 or 1: 2 for a supported device and for a
            // landscape screen.
            device.setDeviceType((DeviceInfo.isSupported(ctx) ? 2 : 1));
            // The screen size array is read as width at index 0 and height at index 1.
            int[] screenSize = DeviceInfo.getScreenSize(ctx);
            device.setScreenWidth(screenSize[0]);
            device.setScreenHeight(screenSize[1]);
            device.setScreenDensity(DeviceInfo.getScreenDensity(ctx));
            device.setScreenOrientation(DeviceInfo.getScreenOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);

            // Carrier ids expected by the 360 DSP
            int nwOperatorType = DeviceInfo.getOperatorType(ctx);
            // Operator types 1 to 3 map to the carrier ids below; any other value sends 0.
            if (nwOperatorType == 1) {
                device.setCarrierId(70120);
            } else if (nwOperatorType == 2) {
                device.setCarrierId(70123);
            } else if (nwOperatorType == 3) {
                device.setCarrierId(70121);
            } else {
                device.setCarrierId(0);
            }
            bidRequest.setDevice(device);

            List<AdSpace> adspaces = new ArrayList<>();
            // A single ad space is requested at a fixed 720x360 size with one impression and HTML
            // disallowed. Its position is 1 only when the ad type is 1, otherwise 2.
            AdSpace adSpace = new AdSpace();
            adSpace.setAdspaceId(info.getAdPosId());
            int dspAdType = info.getAdType();
            adSpace.setAdspaceType(AdSpace.mapAdspaceType(dspAdType));
            adSpace.setPosition(info.getAdType() == 1 ? 1 : 2);
            adSpace.setAllowedHtml(false);
            adSpace.setWidth(720);
            adSpace.setHeight(360);
            adSpace.setImpressionNum(1);
            adspaces.add(adSpace);
            bidRequest.setAdspaces(adspaces);

            // The uid hashes the SIM serial, the package name followed by ".AppMain", and the
            // current time, so like the bid id it is new on each request.
            bidRequest.setUid(JsonUtils.asString(HashUtils.hash(DeviceInfo.getSimSerial(ctx) + info.getExtPkgName() + ".AppMain" + System.currentTimeMillis())));
            bidRequest.setIp(DeviceInfo.getIp());
            bidRequest.setUserAgent(DeviceInfo.getUserAgent(ctx));

            int networkType = DeviceInfo.getNetworkCode(ctx);
            // Network codes 1 to 4 are passed through unchanged, and any other value becomes 0.
            if (networkType == 1) {
                bidRequest.setNetworkType(1);
            } else if (networkType == 2) {
                bidRequest.setNetworkType(2);
            } else if (networkType == 3) {
                bidRequest.setNetworkType(3);
            } else if (networkType == 4) {
                bidRequest.setNetworkType(4);
            } else {
                bidRequest.setNetworkType(0);
            }

            Double[] lnl = DeviceInfo.getLatLng(ctx);
            // Location is sent only when both values exist: index 0 is latitude, 1 is longitude.
            if(lnl != null && lnl.length >= 2){
                bidRequest.setLongitude(lnl[1].doubleValue());
                bidRequest.setLatitude(lnl[0].doubleValue());
            }
        } catch (Throwable ex) {
            Logger.error("DSP", "<DSP拉取>构造360Dsp请求广告参数异常.", ex);
        }

        return BidRequest.toJson(bidRequest);
    }

    /**
     * Returns true only for this one exact string; null or any other value gives false, since
     * equals is called on the literal.
     */
    public static boolean isValidAppId(String appId) {
        if ("dsp_21343060".equals(appId)) {
            return true;
        }
        return false;
    }
}
