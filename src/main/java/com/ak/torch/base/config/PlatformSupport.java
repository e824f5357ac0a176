/*
 * Gives, for each ad display form, the platform ids that may serve it on this device. Each getter
 * filters its fixed id list through filterByDevice on the first call and stores the result in a
 * matching cache field, so later calls return the same list object. Filtering keeps only ids also
 * present in AdSdkSupport.IAGG_PLATFORM and drops ids 9 and 10 below API 19.
 */
package com.ak.torch.base.config;

import android.os.Build;

import com.ak.base.log.AppLog;
import com.ak.torch.base.support.AdSdkSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlatformSupport {
    /**
     * Candidate platform ids for each display form, in the order written; filterByDevice keeps
     * this order. Arrays.asList gives fixed-size lists, so filterByDevice copies them before
     * filtering.
     */
    private static List<Integer> splashIds = Arrays.asList(1);
    private static List<Integer> bannerIds = Arrays.asList(1, 9);
    private static List<Integer> feedIds = Arrays.asList(1, 9, 2);
    private static List<Integer> interstitialIds = Arrays.asList(1, 2, 3, 6,7, 4, 9);
    private static List<Integer> rewardIds = Arrays.asList(1, 2, 3);
    private static List<Integer> nativeIds = Arrays.asList(1, 2,3,6,7, 4, 5, 9, 10);
    private static List<Integer> drawIds = Arrays.asList(1);
    private static List<Integer> embedIds = Arrays.asList(1);
    private static List<Integer> videoIds = Arrays.asList(1);
    private static List<Integer> popupIds = Arrays.asList(1);
    private static List<Integer> cardIds = Arrays.asList(1);
    private static List<Integer> iconIds = Arrays.asList(1, 2, 3);

    /**
     * Results filled on demand, with null meaning not computed yet. Once set, a cache is never
     * recomputed, so later changes to the supported set or to the id lists are not seen.
     */
    private static List<Integer> splashCache = null;
    private static List<Integer> bannerCache = null;
    private static List<Integer> feedCache = null;
    private static List<Integer> interstitialCache = null;
    private static List<Integer> rewardCache = null;
    private static List<Integer> nativeCache = null;
    private static List<Integer> drawCache = null;
    private static List<Integer> embedCache = null;
    private static List<Integer> videoCache = null;
    private static List<Integer> popupCache = null;
    private static List<Integer> iconCache = null;
    private static List<Integer> cardCache = null;

    /**
     * Every getter below follows this shape: compute on the first call, then return the cached
     * list. The returned list is the cached ArrayList itself, so a caller that modifies it changes
     * what later callers get.
     */
    public static List<Integer> getSplashPlatforms() {
        if (splashCache == null)
            splashCache = filterByDevice(splashIds);
        return splashCache;
    }

    public static List<Integer> getBannerPlatforms() {
        if (bannerCache == null)
            bannerCache = filterByDevice(bannerIds);
        return bannerCache;
    }

    public static List<Integer> getFeedPlatforms() {
        if (feedCache == null)
            feedCache = filterByDevice(feedIds);
        return feedCache;
    }

    public static List<Integer> getInterstitialPlatforms() {
        if (interstitialCache == null)
            interstitialCache = filterByDevice(interstitialIds);
        return interstitialCache;
    }

    public static List<Integer> getRewardPlatforms() {
        if (rewardCache == null)
            rewardCache = filterByDevice(rewardIds);
        return rewardCache;
    }

    public static List<Integer> getNativePlatforms() {
        if (nativeCache == null)
            nativeCache = filterByDevice(nativeIds);
        return nativeCache;
    }

    public static List<Integer> getDrawPlatforms() {
        if (drawCache == null)
            drawCache = filterByDevice(drawIds);
        return drawCache;
    }

    public static List<Integer> getEmbedPlatforms() {
        if (embedCache == null)
            embedCache = filterByDevice(embedIds);
        return embedCache;
    }

    public static List<Integer> getVideoPlatforms() {
        if (videoCache == null)
            videoCache = filterByDevice(videoIds);
        return videoCache;
    }

    public static List<Integer> getPopupPlatforms() {
        if (popupCache == null)
            popupCache = filterByDevice(popupIds);
        return popupCache;
    }

    public static List<Integer> getCardPlatforms() {
        if (cardCache == null)
            cardCache = filterByDevice(cardIds);
        return cardCache;
    }

    public static List<Integer> getIconPlatforms() {
        if (iconCache == null)
            iconCache = filterByDevice(iconIds);
        return iconCache;
    }

    /**
     * Copies src, keeps the ids that the SDK aggregation supports, then applies the API-level
     * removals. Example: feedIds [1, 9, 2] with supported set {1, 2, 9} on API 18 first gives [1,
     * 9, 2], then 9 is dropped, giving [1, 2].
     */
    private static List<Integer> filterByDevice(List<Integer> src) {
        AppLog.debug("SDK聚合支持的平台：" + AdSdkSupport.IAGG_PLATFORM.toString());
        AppLog.debug("当前渲染形式支持的广告平台：" + src.toString());
        List<Integer> result = new ArrayList<>();
        result.addAll(src);
        // retainAll keeps the order of src. The removals below pass a boxed Integer, so
        // List.remove(Object) drops the value 9 or 10 rather than the element at that index.
        result.retainAll(AdSdkSupport.IAGG_PLATFORM);
        // 平台 9 要 API >= 19
        if (result.contains(9) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            result.remove(new Integer(9));
        // 平台 10 要 API >= 19
        if (result.contains(10) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            result.remove(new Integer(10));
        return result;
    }
}
