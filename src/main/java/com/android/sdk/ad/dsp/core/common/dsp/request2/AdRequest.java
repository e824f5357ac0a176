/*
 * Sends the ad fetch request for one DSP and builds the JSON body used both for that request and
 * for its event reports. requestAd turns device and config data into a wrapped JSON object, logs
 * it and posts it through HttpUtil, handing the reply to the inherited response callback.
 * createParser supplies an AdResponse to read that reply. buildEventParams reuses the same
 * builder, so fetch and event bodies share every device field and differ only in the ad count
 * versus the event fields.
 */
package com.android.sdk.ad.dsp.core.common.dsp.request2;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.AdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.response3.AdResponse;
import com.android.sdk.ad.dsp.core.common.dsp.response3.AdRow;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 调用 网络请求DSP Adv
 */
public class AdRequest extends AdLoader {
    
    @Override
    public void requestAd(String url) {
        // The context and dspConfig come from AdLoader. When either is null, buildBaseParams logs
        // a warning and yields null instead of a body.
        String params = ConvertUtils.safeToString(buildBaseParams(getContext(), dspConfig));
        
        Logger.info("",
                "" + (null == dspConfig ? "null" : dspConfig.getDspId()) + "" +
                        url + "" + ConvertUtils.safeToString(params));
        
        HttpUtil.postWithHeaders(getContext(), buildRequestParams(), url, params, responseCallback);
    }
    
    @Override
    protected Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        // This map is passed to postWithHeaders as the HTTP headers, not as body fields.
        params.put("Content-Type", "application/x-www-form-urlencoded/json");
        return params;
    }
    
    @Override
    public DspAdapter createParser() {
        return new AdResponse();
    }
    
    /**
     * 拼装请求广告的参数
     */
    private static JSONObject buildBaseParams(Context context, DspConfigInfo config) {
        // Both inputs are needed because the builder reads device data from the context and app
        // fields from the config. Passing null info and a null state makes the builder take the
        // ad-count branch.
        if (null == context || null == config) {
            Logger.warn("",
                    "" + context + "]\u6216DspConfigInfoEntity[" + config + "");
            return null;
        }
        return buildParamJson(context, null, config, null);
    }
    
    /**
     * 拼装上报事件的参数
     */
    public static JSONObject buildEventParams(
            Context context, AdRow info, DspConfigInfo config, String advertState) {
        // All four inputs are required, and a null or empty advertState makes this log a warning
        // and return null instead of a body.
        if (null == context || null == info
                || null == config || TextUtils.isEmpty(advertState)) {
            Logger.warn("",
                    "" + context + "]\u6216AdInfoEntity[" + info + "]\u6216DspConfigInfoEntity[" +
                            config + "]\u6216advertState[" + advertState + "");
            return null;
        }
        
        return buildParamJson(context, info, config, advertState);
    }
    
    /**
     * 有advertState时写入事件字段, 否则写入广告数量
     */
    private static JSONObject buildParamJson(Context context, AdRow info, DspConfigInfo config, String advertState) {
        JSONObject params = new JSONObject();
        try {
            // Every field goes into an inner object that is then wrapped in the outer one.
            // AdResponse.buildEventUrls looks for that inner object when it writes the event
            // state.
            JSONObject subParams = new JSONObject();
            subParams.put("imsi", DeviceInfo.getImsi(context));
            subParams.put("imei", DeviceInfo.getImei(context));
            subParams.put("", DeviceInfo.getIp());
            subParams.put("apppackagename", config.getExtPkgName());
            subParams.put("ditch", config.getExtDitch());
            subParams.put("appversioncode", config.getExtVersionCode());
            subParams.put("appversionname", config.getExtVersionName());
            subParams.put("", config.getExtAppId());
            
            // publishType and ispc are sent as the string "1" here, unlike the int values
            // RequestParams writes for the same keys.
            subParams.put("publishType", "1");
            
            // Only code 1 gives WIFI. Codes 2 to 4 each have a case of their own, and any other
            // code, such as 0 or 5, falls to UNKOWN.
            int netCode = DeviceInfo.getNetworkCode(context);
            String network;
            switch (netCode) {
                case 1:
                    network = "WIFI";
                    break;
                case 2:
                    network = "";
                    break;
                case 3:
                    network = "";
                    break;
                case 4:
                    network = "";
                    break;
                default:
                    network = "UNKOWN";
                    break;
            }
            subParams.put("networkinfo", network);
            subParams.put("macaddress", DeviceInfo.getMacAddress(context));
            subParams.put("appname", config.getExtAppName());
            subParams.put("ispc", "1");
            
            // A non-empty advertState marks an event report and adds the ad's id, the state and
            // the ad's type from info. A fetch passes null info and relies on this branch being
            // skipped.
            if (!TextUtils.isEmpty(advertState)) {
                subParams.put("advertid", info.getAdId());
                subParams.put("advert_state", advertState);
                subParams.put("adtype", info.getAdType());
            } else {
                subParams.put("adcount", "1");
            }
            
            params.put("", subParams);
        } catch (Throwable e) {
            Logger.error("", "", e);
        }
        return params;
    }
    
    /**
     * Returns true only for the exact empty string; unlike TextUtils.isEmpty, null gives false.
     */
    public static boolean isEmpty(String sVal) {
        if ("".equals(sVal)) {
            return true;
        }
        return false;
    }
    
    @Override
    public String getDspName() {
        return "";
    }
}
