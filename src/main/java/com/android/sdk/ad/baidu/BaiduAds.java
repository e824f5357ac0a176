/*
 * Shows Baidu splash and feed ads described by a ConfigItem. Each show method logs the item's app
 * id and slot id, calls init with that app id, then builds a new SplashAd or NativeFeedAdLoader
 * for the slot and starts it, passing the caller's container and listener straight through. init
 * registers the app id with AdView on every valid call, and creates the single BaiduAds instance
 * at most once; its constructor calls m.b(50).
 */
package com.android.sdk.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.config.ConfigItem;
import com.android.sdk.ad.common.log.AdLogger;
import com.baidu.mobads.AdView;
import com.baidu.mobads.m;

/**
 * ClassName: BaiduAds
 */
public class BaiduAds {

    /**
     * Set once by init and never read here; its only effect is that the constructor, and so
     * m.b(50), runs at most once.
     */
    private static BaiduAds instance;

    private BaiduAds() {
        m.b(50);
    }

    /**
     * Returns silently on a null context or empty app id, so neither the registration nor the
     * instance is created then.
     */
    public static void init(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        AdView.setAppSid(context, appId);

        // The check is repeated inside the lock so two threads that both saw null cannot both
        // construct an instance.
        if (instance == null) {
            synchronized (BaiduAds.class) {
                if (instance == null) {
                    instance = new BaiduAds();
                }
            }
        }
    }

    /**
     * 显示开屏广告
     */
    public static void showSplash(final Activity activity, ConfigItem item, final ViewGroup adContainer,
                                  final AdManager.AdListener callback) {
        // item must be non-null; the app id is registered against the activity's application
        // context rather than the activity itself.
        AdLogger.debug("<开屏>调用显示百度广告信息接口:{}, {}", item.getAppId(), item.getAdsSlotId());
        init(activity.getApplicationContext(), item.getAppId());
        new SplashAd(activity, item.getAdsSlotId(), adContainer, callback).show();
    }

    /**
     * 显示信息流广告
     */
    public static void showInfoFlow(Context context, ConfigItem item, ViewGroup adContainer,
                                    final AdManager.AdListener callback) {
        AdLogger.debug("<信息流>调用显示百度广告信息接口:{}, {}", item.getAppId(), item.getAdsSlotId());
        init(context, item.getAppId());
        new NativeFeedAdLoader(context, item.getAdsSlotId(), adContainer, callback).load();
    }
}
