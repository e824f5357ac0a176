/*
 * Holds one parsed DSP reply and turns it into ZZAdEntity objects. parseResponse stores a name and
 * a list of AdSlot groups from the JSON. loadAds depends on that stored state, so it must run
 * afterwards; it walks the groups and calls buildEntity for each creative in each non-empty group.
 * buildEntity copies title, description, image, icon, package and action data from the creative's
 * nested Bid, NativeAd and Image objects. It also maps the interaction and adm types to numeric
 * action and view types, and sorts event tracks into the entity's URL lists by event type.
 */
package com.android.sdk.ad.dsp.core.common.dsp.protocol.response;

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

import org.json.JSONObject;

/**
 * 广告列表。
 */
public class AdListResponse extends DspAdapter {

    /**
     * Webview 类型
     */
    private static final String ADMTYPE_HTML = "0";
    /**
     * 图片 类型
     */
    private static final String ADMTYPE_IMG = "1";
    /**
     * 视频 类型
     */
    private static final String ADMTYPE_MOVIE = "3";

    /**
     * 名称。
     */
    private String name;

    /**
     * 广告分组信息结构数据。
     */
    private List<AdSlot> groups;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public List<AdSlot> getGroups() { return groups; }

    public void setGroups(List<AdSlot> groups) { this.groups = groups; }

    /**
     * 解析请求结果。
     */
    @Override
    public void parseResponse(JSONObject resp) {
        // A null reply leaves name and groups unchanged.
        if (resp == null)
            return;
        // 设置名称。
        setName(JsonUtils.getString(resp, ""));
        // 解析广告分组。
        if (resp.has(""))
            setGroups(AdSlot.parseList(resp.optJSONArray("")));
    }

    /**
     * 加载广告。
     */
    @Override
    public List<ZZAdEntity> loadAds(Context context,
                                    DspConfigInfo progInfo) {
        // 无程序配置信息，无法构建广告位。
        if (progInfo == null) {
            // Without a config no entity can be built, so null is returned rather than an empty
            // list.
            Logger.debug("",
                    "" + progInfo
                            + "");
            return null;
        }
        // 广告分组信息为空。
        if (groups == null || groups.isEmpty()) {
            // Also returns null when parseResponse found no groups or was never called.
            Logger.debug("",
                    "");
            return null;
        }
        // The list can still come back empty when every group lacks creatives or every buildEntity
        // call returns null.
        List<ZZAdEntity> adEntityList = new ArrayList<>();
        List<Creative> banners;
        for (AdSlot group : groups) {
            // banners is reset on each pass, so a null group is skipped instead of reusing the
            // previous group's creatives.
            banners = null;
            if (group != null)
                banners = group.getCreatives();
            if (banners == null || banners.isEmpty())
                continue;
            String adspaceid = group.getAdspaceId();
            ZZAdEntity adEntity;
            for (Creative banner : banners) {
                if ((adEntity = buildEntity(adspaceid, banner, progInfo)) == null)
                    continue;
                adEntityList.add(adEntity);
            }
        }
        return adEntityList;
    }

    /**
     * 构建广告实体。
     */
    private static ZZAdEntity buildEntity(String groupId, Creative banner,
                                          DspConfigInfo progInfo) {
        if (banner == null || progInfo == null)
            return null;
        // Each step of the Bid to NativeAd to Image chain is null-checked, so missing nested
        // objects leave the matching fields null instead of throwing.
        Bid adm = banner.getAdm();
        NativeAd nativeAd = adm != null ? adm.getNativeAd() : null;
        Image image = nativeAd != null ? nativeAd.getImage() : null;
        Action action = banner.getInteraction();
        ZZAdEntity adEntity = new ZZAdEntity();
        adEntity.setAdId(String.valueOf(banner.getBannerId()));
        adEntity.setActionType(getActionType(banner));
        adEntity.setTitle(resolveTitle(nativeAd));
        adEntity.setDesc(nativeAd != null ? nativeAd.getDesc() : null);
        adEntity.setImgUrl(image != null ? image.getUrl() : null);
        adEntity.setWidth(image != null ? image.getWidth() : null);
        adEntity.setHeight(image != null ? image.getHeight() : null);
        adEntity.setIconUrl(nativeAd != null ? nativeAd.getLogo() : null);
        adEntity.setPackageName(banner.getPackageName());
        adEntity.setVersionCode(banner.getVersionCode());
        adEntity.setDetailUrl(action != null ? action.getUrl() : null);
        adEntity.setDeepLink(action != null ? action.getDeepLink() : null);
        // The download URL is the same as the action's detail URL.
        adEntity.setDownloadUrl(adEntity.getDetailUrl());
        // toViewType gives 20, 30, 40 or -1 from the adm type, and the inherited resolveAdType
        // settles the final view type from that value, the entity and the config.
        adEntity.setViewType(resolveAdType(toViewType(banner.getAdmType()), adEntity, progInfo));
        adEntity.setDspConfigInfo(progInfo);
        // 事件跟踪。
        List<EventTrack> eventTracks = banner.getEventTracks();
        if (eventTracks != null && !eventTracks.isEmpty()) {
            String eventType;
            // Each track is matched on its event type; unknown types and null tracks are ignored,
            // and a later track of the same type replaces the list set by an earlier one.
            for (EventTrack track : eventTracks) {
                if (track == null)
                    continue;
                eventType = ConvertUtils.valueOf(track.getEventType());
                if ("SHOW".equals(eventType)) {
                    adEntity.setEventShowUrlList(track.getNotifyUrls());
                } else if ("CLICK".equals(eventType)) {
                    adEntity.setEventClickUrlList(track.getNotifyUrls());
                } else if ("OPEN".equals(eventType)) {
                    adEntity.setEventOpenUrlList(track.getNotifyUrls());
                } else if ("BEGIN_DOWNLOAD".equals(eventType)) {
                    adEntity.setEventStartDownloadUrlList(track.getNotifyUrls());
                } else if ("DOWNLOAD".equals(eventType)) {
                    adEntity.setEventDownloadSuccessUrlList(track.getNotifyUrls());
                } else if ("INSTALL".equals(eventType)) {
                    adEntity.setEventInstallSuccessUrlList(track.getNotifyUrls());
                } else if ("ACTIVE".equals(eventType)) {
                    adEntity.setEventActiveUrlList(track.getNotifyUrls());
                }
            }
        }
        return adEntity;
    }

    /**
     * Maps interaction and open type to an action code: NO_INTERACTION gives 0, BROWSE gives 1 for
     * INNER and 2 for ALL or OUTER, and DOWNLOAD gives 3. BROWSE with any other open type, and any
     * other interaction type, also give 0.
     */
    private static int getActionType(Creative banner) {
        String interactionType = ConvertUtils.valueOf(banner.getInteractionType());
        // 无交互。
        if ("NO_INTERACTION".equals(interactionType)) {
            return 0;
        }
        // 浏览。
        else if ("BROWSE".equals(interactionType)) {
            String openType = ConvertUtils.valueOf(banner.getOpenType());
            if ("ALL".equals(openType)) {
                return 2;
            }
            // 中间页内打开。
            else if ("INNER".equals(openType)) {
                return 1;
            }
            // 中间页Browser打开。
            else if ("OUTER".equals(openType)) {
                return 2;
            }
        }
        // 下载。
        else if ("DOWNLOAD".equals(interactionType)) {
            return 3;
        }
        return 0;
    }

    /**
     * 解析标题。
     */
    private static String resolveTitle(NativeAd nativeAd) {
        TextItem title = null;
        if (nativeAd != null)
            title = nativeAd.getTitle();
        // Returns null when the native ad or its title is missing.
        return title != null ? title.getText() : null;
    }


    /**
     * For example, adm type 1 gives 30, while 2, an empty string or null gives -1.
     */
    private static int toViewType(final String admType) {
        if (TextUtils.isEmpty(admType)) return -1;
        if (ADMTYPE_HTML.equals(admType)) {
            return 20;
        } else if (ADMTYPE_IMG.equals(admType)) {
            return 30;
        } else if (ADMTYPE_MOVIE.equals(admType)) {
            return 40;
        }
        return -1;
    }

}
