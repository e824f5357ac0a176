/*
 * Parses a meta-type response, made of a session id, a count and an array of ad items, and
 * converts the items into ZZAdEntity objects. DspResponse.parseResponse calls fromJson when matype
 * is "meta". fromJson reads the top-level object and hands the "batch_ma" array to
 * JsonAdItem.fromJsonArray. DspResponse.loadAds later calls buildAds, which maps each item one to
 * one onto a ZZAdEntity with the DSP configuration attached.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response.json;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.response2.DspResponse;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Dsp响应的Json格式广告信息
 *
 */
public class JsonResponse {
    //拉取会话ID
    private String sessionId;
    //广告数量
    private int batchCount;

    //广告信息
    private List<JsonAdItem> batchAds;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public List<JsonAdItem> getBatchAds() {
        return batchAds;
    }

    public void setBatchAds(List<JsonAdItem> batchAds) {
        this.batchAds = batchAds;
    }

    public static JsonResponse fromJson(JSONObject result) {
        if (result == null) {
            return null;
        }

        JsonResponse entity = new JsonResponse();
        entity.setSessionId(JsonUtils.getString(result, "sessionid"));
        // batchCount is -1 when "batch_cnt" is absent or not numeric.
        entity.setBatchCount(result.optInt("batch_cnt", -1));

        // Without the "batch_ma" key batchAds stays null, and buildAds then returns null.
        if (result.has("batch_ma")) {
            entity.setBatchAds(JsonAdItem.fromJsonArray(result.optJSONArray("batch_ma")));
        }

        return entity;
    }

    //生成应转层的广告数据实体(ZZAdEntity)
    public static List<ZZAdEntity> buildAds(JsonResponse jsonEntity, DspConfigInfo dspConfigInfo) {
        // Null input returns null rather than an empty list.
        if (jsonEntity == null || dspConfigInfo == null) {
            Logger.debug("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, KDXFJsonEntity[" + jsonEntity + "]或DspConfigInfoEntity[" + dspConfigInfo + "]为空.");
            return null;
        }

        List<JsonAdItem> batchAdList = jsonEntity.getBatchAds();
        if (batchAdList == null || batchAdList.isEmpty()) {
            Logger.debug("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> dataList = new ArrayList<>();
        // Null items are skipped, so a list whose items are all null yields an empty list, not
        // null.
        for (JsonAdItem item : batchAdList) {
            if (item == null) {
                continue;
            }

            ZZAdEntity adEntity = new ZZAdEntity();

            adEntity.setAdId("");
            adEntity.setActionType(DspResponse.getActionType(item.getAdType())); //科大讯飞交互类型对应

            adEntity.setTitle(item.getTitle());
            adEntity.setDesc(item.getSubTitle());
            adEntity.setImgUrl(item.getImage());
            adEntity.setWidth(item.getWidth());
            adEntity.setHeight(item.getHeight());

            //iconUrl图标逻辑: icon为空时使用右侧图标
            if (!TextUtils.isEmpty(item.getIcon())) {
                adEntity.setIconUrl(item.getIcon());
            }
            else {
                adEntity.setIconUrl(item.getRightIconUrl());
            }

            adEntity.setPackageName(item.getPackageName());
            adEntity.setVersionCode(-1);
            // A meta ad carries no markup, so the HTML is emptied and the version code set to -1.
            adEntity.setHtml("");

            adEntity.setDetailUrl(item.getLandingUrl());
            adEntity.setDeepLink(item.getDeepLink()); //app唤醒链接
            // The download URL copies the landing URL just set as detail URL, so both hold the
            // same address.
            adEntity.setDownloadUrl(adEntity.getDetailUrl());

            adEntity.setClickText(item.getClickText());
            // The view type is resolved only after texts, images, links and click text are set,
            // because the entity itself is passed to resolveAdType.
            adEntity.setViewType(DspAdapter.resolveAdType(-1, adEntity, dspConfigInfo));

            /*
             * viewType为42时
             * 图标使用右侧图标字段
             */
            if (adEntity.getViewType() == 42) {
                adEntity.setIconUrl(item.getRightIconUrl());
            }

            adEntity.setDspConfigInfo(dspConfigInfo);
            //事件链接数据交互数据
            adEntity.setEventShowUrlList(AdEventReporter.toUrlList(item.getImprUrls()));
            adEntity.setEventClickUrlList(AdEventReporter.toUrlList(item.getClickUrls()));
            // Open and active lists are set to null because JsonAdItem reads no keys for them.
            adEntity.setEventOpenUrlList(null);
            adEntity.setEventStartDownloadUrlList(AdEventReporter.toUrlList(item.getStartDownloadUrls()));
            adEntity.setEventDownloadSuccessUrlList(AdEventReporter.toUrlList(item.getDownloadSuccUrls()));
            adEntity.setEventInstallSuccessUrlList(AdEventReporter.toUrlList(item.getInstallSuccUrls()));
            adEntity.setEventActiveUrlList(null);

            dataList.add(adEntity);
        }

        return dataList;
    }
}
