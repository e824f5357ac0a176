/*
 * Reads one DSP reply into a state code and a list of AdRow objects, then turns each row into a
 * ZZAdEntity the SDK can show. parseResponse must run before loadAds, since loadAds works only
 * from the stored rows and returns null when there are none. For each row, loadAds copies the text
 * and links, picks a banner or cover image by the slot type in the config and maps the DSP ad type
 * to an SDK action type. It then attaches show, click, download, install and active report URLs,
 * each built from the config's event base URL with its own state code.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response3;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.dsp.request2.AdRequest;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdResponse extends DspAdapter {
    
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_OPEN = 3;
    
    private int state;
    private List<AdRow> rows;
    
    public AdResponse() {
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public List<AdRow> getRows() {
        return rows;
    }
    
    public void setRows(List<AdRow> rows) {
        this.rows = rows;
    }
    
    @Override
    public void parseResponse(JSONObject data) {
        if (null == data) {
            return;
        }
        
        // A missing state gives -1. Rows are replaced only when the key exists, so a reply without
        // it keeps the rows from any earlier parse, and an empty array sets them to null.
        setState(data.optInt("state", -1));
        if (data.has("rows")) {
            setRows(AdRow.parseList(data.optJSONArray("rows")));
        }
    }
    
    @Override
    public List<ZZAdEntity> loadAds(Context context, DspConfigInfo dspConfigInfo) {
        if (null == context
                || null == dspConfigInfo) {
            Logger.warn("",
                    "<DSP\u62c9\u53d6>\u6839\u636e\u9e92\u8ff9\u54cd\u5e94\u5e7f\u544a\u5bf9\u8c61" +
                            "\u751f\u6210ZZAdEntity\u5bf9\u8c61\u5931\u8d25, Context[" + context + "" +
                            dspConfigInfo + "");
            return null;
        }
        // A null list and an empty list both count as no ads and give null, not an empty list.
        if (null == rows
                || rows.isEmpty()) {
            Logger.warn("", "");
            return null;
        }
        
        List<ZZAdEntity> entityList = new ArrayList<>();
        for (AdRow adRow : rows) {
            // Null rows are skipped, so the result can be shorter than rows. AdRow.parseList
            // already drops null entries, so this only matters for lists set through setRows.
            if (null == adRow) {
                continue;
            }
            
            ZZAdEntity adEntity = new ZZAdEntity();
            adEntity.setAdId(adRow.getAdId());
            adEntity.setActionType(mapActionType(adRow.getAdType()));
            adEntity.setTitle(adRow.getTitle());
            adEntity.setDesc(adRow.getDescription());
            // Width, height and version code are not in the reply and are set to -1, and the html
            // is left empty.
            adEntity.setWidth(-1);
            adEntity.setHeight(-1);
            adEntity.setIconUrl(adRow.getIconUrl());
            adEntity.setPackageName(adRow.getPackageName());
            adEntity.setVersionCode(-1);
            adEntity.setHtml("");
            adEntity.setDetailUrl(adRow.getDetailUrl());
            adEntity.setDownloadUrl(adRow.getDownloadUrl());
            adEntity.setDspConfigInfo(dspConfigInfo);
            
            // 按广告位类型选择图片
            String imgUrl = "";
            // Slot types 1 and 4 take the banner image and types 2 and 3 take the cover image; for
            // example, type 3 uses the cimage value. Any other type leaves the url empty.
            switch (dspConfigInfo.getAdType()) {
                case 1:
                case 4:
                    imgUrl = adRow.getBannerImage();
                    break;
                case 2:
                case 3:
                    imgUrl = adRow.getCoverImage();
                    break;
                default:
                    break;
            }
            adEntity.setImgUrl(imgUrl);
            // This runs only after the image url is set, because resolveAdType is handed the
            // entity being built.
            adEntity.setViewType(resolveAdType(-1, adEntity, dspConfigInfo));
            
            String eventBaseUrl = dspConfigInfo.getExtEventUrl();
            // One params object is shared by all the report lists below. Each buildEventUrls call
            // overwrites advert_state in it, but the URL text is taken at once, so every list
            // keeps its own state code.
            JSONObject params = AdRequest.buildEventParams(context, adRow, dspConfigInfo, "");
            
            List<String> eventShowUrlList = buildEventUrls(eventBaseUrl, params, "2006");
            adEntity.setEventShowUrlList(eventShowUrlList);
            
            List<String> eventClickUrlList = buildEventUrls(eventBaseUrl, params, "4001");
            adEntity.setEventClickUrlList(eventClickUrlList);
            
            // Open and start-download reports get no URLs.
            adEntity.setEventOpenUrlList(null);
            
            adEntity.setEventStartDownloadUrlList(null);
            
            List<String> eventDownloadSuccessUrlList = buildEventUrls(eventBaseUrl, params, "2001");
            adEntity.setEventDownloadSuccessUrlList(eventDownloadSuccessUrlList);
            
            List<String> eventInstallSuccessUrlList = buildEventUrls(eventBaseUrl, params, "2002");
            adEntity.setEventInstallSuccessUrlList(eventInstallSuccessUrlList);
            
            List<String> eventActiveUrlList = buildEventUrls(eventBaseUrl, params, "2003");
            adEntity.setEventActiveUrlList(eventActiveUrlList);
            
            entityList.add(adEntity);
        }
        
        return entityList;
    }
    
    /**
     * 写入事件状态后生成上报地址
     */
    private static List<String> buildEventUrls(String eventBaseUrl, JSONObject params, String state) {
        // The state is written into the wrapped inner object when params has one, falling back to
        // the top level if that write throws. params is changed in place, so each later call
        // overwrites the state left by the one before.
        List<String> urlList = new ArrayList<>();
        try {
            if (params.has("")) {
                try {
                    params.optJSONObject("").put("advert_state", state);
                } catch (Throwable e) {
                    Logger.logException(e);
                    params.put("advert_state", state);
                }
            } else {
                params.put("advert_state", state);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // The list always holds exactly one URL, built from the base url and the params text after
        // the state was written.
        urlList.add(AdEventReporter.buildEventUrl(eventBaseUrl, ConvertUtils.safeToString(params)));
        return urlList;
    }
    
    /**
     * DSP类型转sdk类型
     */
    private static int mapActionType(int adType) {
        // Type 2 (TYPE_DOWNLOAD) maps to 3, and types 1 and 3 (TYPE_OPEN) map to 2. Anything else,
        // including the -1 that AdRow.parse gives for a missing adtype, stays 0.
        int actionType = 0;
        if (TYPE_DOWNLOAD == adType) {
            actionType = 3;
        } else if (1 == adType || TYPE_OPEN == adType) {
            actionType = 2;
        }
        
        return actionType;
    }
}
