/*
 * Parses the DSP's JSON reply and converts its ads into ZZAdEntity objects. parseResponse must run
 * first: it fills requestId and the AdItem list, which loadAds then reads to build one entity per
 * ad through createEntity. Each entity's detail, download and show-report URLs get the same device
 * query from buildTrackQuery, joined on by appendParam. mapActionType sets each entity's action
 * type from the ad type. State lives on the instance, so one parser serves one reply.
 */
package com.android.sdk.ad.dsp.core.common.dsp.sogou.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.util.DeviceInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * sogou广告响应解析
 */
public class SogouResponse extends DspAdapter {

    /**
     * 请求唯一标识ID
     */
    private String requestId;

    /**
     * 广告元数据信息
     */
    private List<AdItem> ads;




    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public void setAds(List<AdItem> ads) {
        this.ads = ads;
    }

    /**
     * If the response is missing or its "data" is not an object, nothing is set, and ads stays null.
     */
    @Override
    public void parseResponse(JSONObject response) {
        if (null == response) {
            return;
        }

        JSONObject data = null;
        if (response.optJSONObject("data") == null) {
            return;
        }

        // 对返回的data对象进行URLDecoder解码, 失败时使用原始data对象
        try {
            // The data object is turned back into text, URL-decoded as UTF-8, and parsed again.
            // This turns percent-encoded values into plain characters, and '+' becomes a space. If
            // decoding or re-parsing throws, the undecoded object is used instead.
            data = new JSONObject(URLDecoder.decode(ConvertUtils.asString(response.optJSONObject("data")), "UTF-8"));
        } catch (Exception e) {
            Logger.warn("DSP", "<DSP拉取>对搜狗Dsp响应广告数据进行URLDecoder异常.", e);
            data = response.optJSONObject("data");
        }

        setRequestId(JsonUtils.optString(data, "requestId"));
        // Without an adList key, ads keeps its previous value. With one, ads can still become null
        // when the array is empty or the value is not an array.
        if (data.has("adList")) {
            // 这里交给AdItem进行解析广告信息列表
            setAds(AdItem.parseList(data.optJSONArray("adList")));
        }
    }


    /**
     * Returns null, not an empty list, when the config is null or no ads were parsed. Otherwise it
     * returns one entity per parsed ad, in the reply's order.
     */
    @Override
    public List<ZZAdEntity> loadAds(Context context, DspConfigInfo dspConfigInfo) {
        if (null == dspConfigInfo) {
            Logger.debug("DSP", "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfigInfo + "]为空.");
            return null;
        }

        if ((null == ads) || ads.isEmpty()) {
            Logger.debug("DSP", "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> items = new ArrayList<>();
        ZZAdEntity item = null;
        for (AdItem ad : this.ads) {
            item = createEntity(context, getRequestId(), ad, dspConfigInfo);
            if (null != item) {
                items.add(item);
            }
        }

        return items;
    }

    /**
     * The entity is filled from the ad item and the config. Both link-based URLs and the show URL
     * get the device query built once for this call.
     */
    private static ZZAdEntity createEntity(Context context,
                                           String requestId, AdItem adInfo, DspConfigInfo dspConfigInfo) {
        if ((null == adInfo) || (null == dspConfigInfo)) {
            Logger.debug("DSP", "<DSP拉取>根据搜狗响应广告对象生成ZZAdEntity对象失败, 搜狗广告信息对象[" + adInfo + "]或Dsp配置信息对象["
                    + dspConfigInfo + "]为空.");
            return null;
        }

        ZZAdEntity item = new ZZAdEntity();
        item.setAdId(String.valueOf(adInfo.getAdId()));
        item.setActionType(mapActionType(adInfo.getType()));
        item.setTitle(adInfo.getTitle());
        item.setDesc(adInfo.getDesc());
        item.setIconUrl(adInfo.getIconUrl());
        item.setImgUrl(adInfo.getImgUrl());
        item.setPackageName(adInfo.getPackageName());

        // 构建详情和下载链接
        String query = buildTrackQuery(context, requestId);
        String detailUrl = appendParam(adInfo.getLink(), query);
        item.setDetailUrl(detailUrl);
        // The download URL is simply the detail URL.
        item.setDownloadUrl(item.getDetailUrl());

        // 广告类型
        item.setViewType(resolveAdType(-1, item, dspConfigInfo));

        // 设置Dsp信息
        item.setDspConfigInfo(dspConfigInfo);

        /**
         * 设置展示链接, 搜狗只有一组展示上报URL, 这里添加到展示URL队列
         */
        List<String> showUrls = new ArrayList<>();
        // If trackUrl is empty, appendParam returns it unchanged, and that value is still added as
        // the single show-list entry.
        String showUrl = appendParam(adInfo.getTrackUrl(), query);
        showUrls.add(showUrl);
        item.setEventShowUrlList(showUrls);
        return item;
    }

    /**
     * Returns url unchanged when either argument is empty. Otherwise it joins them with '?' or
     * '&'. For example, "a/b" with "x=1" gives "a/b?x=1", and "a/b?c=2" with "x=1" gives
     * "a/b?c=2&x=1".
     */
    private static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }

        StringBuffer buffer = new StringBuffer(url);
        if (url.indexOf("?") < 0) {
            buffer.append("?");
        } else {
            buffer.append("&");
        }

        return buffer.append(param).toString();
    }

    /**
     * Unlike the request query, this string has no leading '?' because appendParam adds the
     * separator. Every key has a "__" prefix. catalogId, browser, lng and lat are always sent
     * empty. Only the model is URI-encoded; the other values are appended raw.
     */
    private static String buildTrackQuery(Context context, String requestId) {
        StringBuffer url = new StringBuffer();
        url.append("__catalogId=");
        url.append("");

        // __terminal
        url.append("&");
        url.append("__terminal=");
        url.append("1");

        // __model
        url.append("&");
        url.append("__model=");
        url.append(Uri.encode(DeviceInfo.getModel()));
        // __os
        url.append("&");
        url.append("__os=");
        url.append(DeviceInfo.getOsVersion());

        // __resolution
        int[] sizes = DeviceInfo.getScreenSize(context);
        // Falls back to 0*0 so the __resolution key is always present.
        if (sizes != null && sizes.length >= 2) {
            url.append("&");
            url.append("__resolution=");
            String resolution = sizes[0] + "*" + sizes[1];
            url.append(resolution);
        } else {
            url.append("&");
            url.append("__resolution=");
            url.append("0*0");
        }

        // __browser
        url.append("&");
        url.append("__browser=");
        url.append("");

        // __requestId
        url.append("&");
        url.append("__requestId=");
        url.append(requestId);

        // __deviceId
        url.append("&");
        url.append("__deviceId=");
        url.append(DeviceInfo.getDeviceId(context));


        url.append("&");
        url.append("__mac=");
        url.append(DeviceInfo.getMacAddress(context));

        // __network
        // 将设备网络类型转换为请求参数取值
        int netType = DeviceInfo.getNetworkCode(context);
        // Uses the same mapping as the request builder: code 1 becomes 6, codes 2 to 4 are kept,
        // and anything else sends 1.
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
        url.append("__network=");
        url.append(network);

        // __lng
        url.append("&");
        url.append("__lng=");
        url.append("");

        // __lat
        url.append("&");
        url.append("__lat=");
        url.append("");

        // __imei
        url.append("&");
        url.append("__imei=");
        url.append(DeviceInfo.getImei(context));

        return ConvertUtils.asString(url);
    }

    /**
     * Types 0 and 2, the single-image types in AdItem, map to 3 and type 1 maps to 2. Any other
     * value, including the -1 default, maps to 0.
     */
    private static int mapActionType(int type) {
        switch (type) {
            case 0:
            case 2:
                return 3;
            case 1:
                return 2;
            default:
                return 0;
        }
    }


}
