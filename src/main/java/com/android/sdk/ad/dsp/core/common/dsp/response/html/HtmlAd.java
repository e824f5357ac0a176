/*
 * Holds one ad whose creative arrives as an HTML snippet and turns it into the single ZZAdEntity
 * that the ad layer consumes. DspResponse.parseResponse passes the whole top-level response to
 * fromJson when matype is "html". fromJson copies the type string, the markup, the package name
 * and six tracking URL lists. buildAds then combines that holder with the DSP configuration into a
 * one-element list. It leaves the text and image fields blank, so the markup is the only content.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response.html;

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
 * DSP响应HTML格式广告信息
 *
 */
public class HtmlAd {
    /*
     * adtype类型字符串, 对应具体交互类型
     * redirect: 跳转(链接)
     * download: 下载
     * brand: 品牌广告
     */
    private String adType;
    /**
     * Raw markup copied from the "html" key; buildAds rejects the ad when this is null or empty.
     */
    private String html;

    //包名
    private String packageName;

    //广告事件链接
    private List<String> imprUrls;
    /**
     * Each list is null when its key is absent, is not an array or is empty; otherwise it keeps
     * only the non-empty strings of the JSON array, in order.
     */
    private List<String> clickUrls;
    private List<String> startDownloadUrls;
    private List<String> downloadSuccUrls;
    private List<String> installStartUrls;
    private List<String> installSuccUrls;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getImprUrls() {
        return imprUrls;
    }

    public void setImprUrls(List<String> imprUrls) {
        this.imprUrls = imprUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public List<String> getStartDownloadUrls() {
        return startDownloadUrls;
    }

    public void setStartDownloadUrls(List<String> startDownloadUrls) {
        this.startDownloadUrls = startDownloadUrls;
    }

    public List<String> getDownloadSuccUrls() {
        return downloadSuccUrls;
    }

    public void setDownloadSuccUrls(List<String> downloadSuccUrls) {
        this.downloadSuccUrls = downloadSuccUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public void setInstallStartUrls(List<String> installStartUrls) {
        this.installStartUrls = installStartUrls;
    }

    public List<String> getInstallSuccUrls() {
        return installSuccUrls;
    }

    public void setInstallSuccUrls(List<String> installSuccUrls) {
        this.installSuccUrls = installSuccUrls;
    }

    /**
     * Returns null only for a null object; absent keys do not fail the parse and leave each field
     * at whatever JsonUtils.getString or optStringList returns.
     */
    public static HtmlAd fromJson(JSONObject result) {
        if (result == null) {
            return null;
        }

        HtmlAd entity = new HtmlAd();
        entity.setAdType(JsonUtils.getString(result, "adtype"));
        entity.setHtml(JsonUtils.getString(result, "html"));
        entity.setPackageName(JsonUtils.getString(result, "package_name"));

        entity.setImprUrls(DspResponse.optStringList(result, "impr_url"));
        entity.setClickUrls(DspResponse.optStringList(result, "click_url"));
        entity.setStartDownloadUrls(DspResponse.optStringList(result, "inst_downstart_url"));
        entity.setDownloadSuccUrls(DspResponse.optStringList(result, "inst_downsucc_url"));
        entity.setInstallStartUrls(DspResponse.optStringList(result, "inst_installstart_url"));
        entity.setInstallSuccUrls(DspResponse.optStringList(result, "inst_installsucc_url"));

        return entity;
    }

    //生成应转层的广告数据实体(ZZAdEntity)
    public static List<ZZAdEntity> buildAds(HtmlAd htmlEntity, DspConfigInfo dspConfigInfo) {
        // Either null input ends the build with null rather than an empty list, so callers must
        // treat null as no ad.
        if (htmlEntity == null || dspConfigInfo == null) {
            Logger.debug("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, KDXFHtmlEntity[" + htmlEntity + "]或DspConfigInfoEntity[" + dspConfigInfo + "]为空.");
            return null;
        }

        String htmlValue = htmlEntity.getHtml();
        // An empty HTML string is rejected too, because every other creative field below is left
        // blank and the markup is the only content.
        if (TextUtils.isEmpty(htmlValue)) {
            Logger.debug("DSP", "<DSP拉取>根据科大讯飞响应的Html格式数据生成ZZAdEntity类型失败, Html代码为空.");
            return null;
        }

        //构建广告信息实体对象
        List<ZZAdEntity> dataList = new ArrayList<>();

        // The id and all text and image fields get empty strings, and the sizes and version code
        // get -1, because fromJson reads none of them.
        ZZAdEntity adEntity = new ZZAdEntity();
        adEntity.setAdId("");
        // "download" maps to 3, "redirect" or "brand" to 2, and anything else, null included, to
        // 0.
        adEntity.setActionType(DspResponse.getActionType(htmlEntity.getAdType()));

        adEntity.setTitle("");
        adEntity.setDesc("");
        adEntity.setImgUrl("");
        adEntity.setWidth(-1);
        adEntity.setHeight(-1);
        adEntity.setIconUrl("");

        adEntity.setPackageName(htmlEntity.getPackageName());
        adEntity.setVersionCode(-1);
        adEntity.setHtml(htmlValue);

        // resolveAdType receives the entity only after the HTML, action type, package and -1 sizes
        // are in place; the config is attached to the entity afterwards.
        adEntity.setViewType(DspAdapter.resolveAdType(-1, adEntity, dspConfigInfo));
        adEntity.setDspConfigInfo(dspConfigInfo);

        //事件链接
        adEntity.setEventShowUrlList(AdEventReporter.toUrlList(htmlEntity.getImprUrls()));
        adEntity.setEventClickUrlList(AdEventReporter.toUrlList(htmlEntity.getClickUrls()));
        adEntity.setEventOpenUrlList(null);
        adEntity.setEventStartDownloadUrlList(AdEventReporter.toUrlList(htmlEntity.getStartDownloadUrls()));
        adEntity.setEventDownloadSuccessUrlList(AdEventReporter.toUrlList(htmlEntity.getDownloadSuccUrls()));
        adEntity.setEventInstallSuccessUrlList(AdEventReporter.toUrlList(htmlEntity.getInstallSuccUrls()));
        adEntity.setEventActiveUrlList(null);

        // On success the returned list holds exactly one entity.
        dataList.add(adEntity);

        return dataList;
    }
}
