/*
 * Turns one DSP ad response into ZZAdEntity objects. parseResponse must run first: it stores the
 * result code, message and AdItem list on this instance. loadAds then converts each stored item
 * through buildEntity. buildEntity copies creative fields, splits the size text into width and
 * height, maps the act and ad types to entity codes and hands over the tracking URL lists.
 */
package com.android.sdk.ad.dsp.core.common.dsp.response;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.DspAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State set by parseResponse is what loadAds reads. Calling loadAds before it, or after a response
 * without ads, gives null.
 */
public class AdListResponse extends DspAdapter {
    /** 返回码 1为成功 */
    private int resCode;
    private String message;
    private List<AdItem> adItems;

    public List<AdItem> getAdItems() {
        return adItems;
    }

    public void setAdItems(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    @Override
    public void parseResponse(JSONObject respObj) {
        // A null response leaves any earlier state in place.
        if(respObj==null){
            return;
        }
        // A missing "res" gives 0, which counts as not 1 and is logged below.
        resCode = respObj.optInt("res", 0);
        message = JsonUtils.optString(respObj, "");
        if(respObj.has("")){
            JSONArray arr = respObj.optJSONArray("");
            setAdItems(AdItem.parseList(arr));
        }
        // A code other than 1 is only logged. Items parsed above stay set.
        if(resCode != 1){
            Logger.f("",
                    ""+message);
        }
    }

    @Override
    public List<ZZAdEntity> loadAds(Context context, DspConfigInfo configInfo) {
        // Null comes back for a missing config or no items. Otherwise each item yields one entity,
        // since items from parseList are never null and the config was already checked.
        if(configInfo == null){
            Logger.d("",
                    ""+configInfo+"");
            return null;
        }

        if(adItems == null || adItems.isEmpty()){
            //如果广告信息为空，直接返回失败
            Logger.d("",
                    "");
            return null;
        }

        List<ZZAdEntity> list = new ArrayList<ZZAdEntity>();
        for(AdItem item : adItems){
            ZZAdEntity entity = buildEntity(context, item, configInfo);
            if(entity != null){
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 解析得到单个广告数据模型
     */
    private static ZZAdEntity buildEntity(Context context, AdItem item, DspConfigInfo configInfo){
        if(item == null || configInfo == null){
            Logger.d("",
                    ""+item+""+configInfo+"");
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        // Example: act 2 with template 1 gives 4, act 2 with template 0 gives 3, act 1 gives 2.
        entity.setActionType(mapActionType(item.getActType(), item.getTemplate()));
        // Native items leave title, description, icon and image unset when nativeInfo is null.
        // Only the first native image is used.
        if(item.getAdType() == AdItem.TYPE_NATIVE){
            NativeInfo info = item.getNativeInfo();
            if (info != null) {
                entity.setTitle(info.getTitle());
                entity.setDesc(info.getDesc());

                entity.setIconUrl(info.getIcon()!=null?info.getIcon().getUrl():"");
                UrlItem image = info.getImages() != null && !info.getImages().isEmpty()? info.getImages().get(0): null;
                entity.setImgUrl(image != null ? image.getUrl(): "");
            }
        }else{
            entity.setTitle(item.getTitle());
            entity.setDesc(item.getDesc());
            entity.setIconUrl(item.getIconUrl());
            // Uses the first image URL, or empty text when there are none.
            entity.setImgUrl(item.getImageUrls() != null && !item.getImageUrls().isEmpty()? item.getImageUrls().get(0): "");
        }

        // 解析出图片宽和高
        String sizeStr = ConvertUtils.toStringValue(item.getSize());
        if(!TextUtils.isEmpty(sizeStr) && sizeStr.indexOf("") > 0) {
            int imgWidth = 0;
            int imgHeight = 0;

            String[] sizeArr = sizeStr.split("");
            imgWidth = sizeArr.length > 0? ConvertUtils.toInteger(sizeArr[0], 0): 0;
            imgHeight = sizeArr.length > 1? ConvertUtils.toInteger(sizeArr[1], 0): 0;

            entity.setWidth(imgWidth);
            entity.setHeight(imgHeight);
        }
        entity.setHtml(item.getHtml());
        entity.setDetailUrl(item.getDetailUrl());
        entity.setDeepLink(item.getDeepLink());
        // The download URL is the detail URL, which may itself come from "fallback".
        entity.setDownloadUrl(entity.getDetailUrl());

        int viewType = mapViewType(item.getAdType());
        // resolveAdType receives the entity with the fields above already filled in.
        viewType = resolveAdType(viewType, entity, configInfo);
        entity.setViewType(viewType);


        entity.setDspConfigInfo(configInfo);

        // The lists are passed by reference, so the entity and the item share them.
        entity.setEventShowUrlMap(item.getShowUrlMap());
        entity.setEventClickUrlList(item.getClickUrls());
        entity.setEventStartDownloadUrlList(item.getStartDownloadUrls());
        entity.setEventDownloadSuccessUrlList(item.getDownloadSuccessUrls());
        entity.setEventInstallSuccessUrlList(item.getInstallSuccessUrls());
        entity.setEventActiveUrlList(item.getActiveUrls());
        return entity;
    }

    /**
     * 动作类型转换
     */
    private static int mapActionType(int actType, int tempType) {
        // Any act other than 1 or 2 gives 0, and the template matters only for act 2.
        int result = 0;

        if (AdItem.TYPE_LINK == actType) { // 网址类型
            result = 2;
        } else if (AdItem.TYPE_DOWNLOAD == actType) { // 下载类型
            result = tempType == 1? 4: 3;
        }

        return result;
    }
    /**
     * 广告交互样式转换
     */
    private static int mapViewType(int adType) {
        // Unlisted ad types such as 6 or 7 stay -1.
        int result = -1; // 未知类型
        switch (adType) {
            case AdItem.TYPE_NONE:
                result = 22;
                break;
            case AdItem.TYPE_BROWSER:
                result = 1;
                break;
            case AdItem.TYPE_CALL:
                result = 23;
                break;
            case AdItem.TYPE_DEEPLINK:
                result = 10;
                break;
            case AdItem.TYPE_FORM:
                result = 30;
                break;
            case AdItem.TYPE_VIDEO:
                result = 24;
                break;
            case AdItem.TYPE_NATIVE:
                result = 40;
                break;
        }
        return result;
    }


}
