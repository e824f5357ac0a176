/*
 * Static entry points that show a splash, banner or feed ad described by a ConfigItem. Each call
 * first makes sure the TorchSdk has been initialized once with the item's app id, then builds a
 * new ad object for the item's slot and starts its load. Results reach the caller only through the
 * AdListener it passes in.
 */
package com.android.sdk.ad.adview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ak.torch.shell.TorchSdk;
import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.banner.AdSdkManager;
import com.android.sdk.ad.config.ConfigItem;
import com.android.sdk.ad.common.log.AdLogger;

public class AdDispatcher {

    private Context context;

    /**
     * Singleton whose existence marks the SDK as initialized; it is set once by ensureInitialized
     * and never cleared.
     */
    private static AdDispatcher instance;

    private AdDispatcher(Context context, String appId) {
        this.context = context;
        TorchSdk.initSdk(context, appId, AdLogger.DEBUG, AdLogger.DEBUG);
    }

    /**
     * Double-checked creation: only the first call runs the constructor, so the app id of the
     * first ConfigItem shown is the one the SDK keeps, and later calls with a different id change
     * nothing.
     */
    private static void ensureInitialized(Context context, String appId) {
        if(instance == null) {
            synchronized (AdSdkManager.class) {
                if(instance == null) {
                    instance = new AdDispatcher(context, appId);
                }
            }
        }
    }

    /**
     * No reference to the new controller is kept here, so its own callbacks decide how long it
     * lives.
     */
    public static void showSplash(Activity activity, ConfigItem item, ViewGroup container, AdManager.AdListener callback) {
        AdLogger.info("<开屏>调用显示360广告信息接口:{}, {}", item.getAppId(), item.getAdsSlotId());
        ensureInitialized(activity.getApplicationContext(), item.getAppId());
        new SplashAdController(activity, item.getAppId(), item.getAdsSlotId(),
                container, callback).loadAd();
    }

    public static void showBanner(Activity activity, ConfigItem item, ViewGroup container, AdManager.AdListener callback) {
        AdLogger.info("<横幅>调用显示360广告信息接口:{}, {}", item.getAppId(), item.getAdsSlotId());
        ensureInitialized(activity.getApplicationContext(), item.getAppId());
        new BannerAd(activity, item.getAppId(), item.getAdsSlotId(),
                container, callback).load();
    }

    public static void showFeed(Activity activity, ConfigItem item, ViewGroup container, AdManager.AdListener callback) {
        ensureInitialized(activity.getApplicationContext(), item.getAppId());
        AdLogger.info("<信息流>调用显示360广告信息接口:{}, {}", item.getAppId(), item.getAdsSlotId());
        new FeedAd(activity, item.getAppId(), item.getAdsSlotId(),
                container, callback).load();
    }

}
