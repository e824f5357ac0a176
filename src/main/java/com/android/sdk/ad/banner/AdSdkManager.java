/*
 * Sets up the TTAdSdk ad SDK once per process and hands each show request to a loader class chosen
 * by ad kind and render type. Each static show method first calls initSdk with the application
 * context and the config's app id. It then builds a loader from the activity, slot id, container
 * and listener, and calls its load method. The singleton instance is the only shared state. Of the
 * loaders, only the interstitial objects are kept on it, so closeAd can release them later.
 * getAdManager returns null until some show method has run initSdk.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.android.sdk.ad.AdConstants;
import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.config.ConfigItem;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zzdm.ad.R;

/**
 * 穿山甲SDK初始化管理类
 */
public class AdSdkManager {
    // 内部实例
    private static AdSdkManager instance;

    // 应用Context
    private Context appContext;

    // 穿山甲广告管理对象
    private TTAdManager adManager;

    // 插屏广告展示类
    private InterstitialAd interstitialAd;

    // 模版插屏广告展示类
    private TemplateInterstitialAd templateAd;

    /**
     * Order matters here: appContext is assigned before buildConfig reads app resources through
     * it, and the ad manager is fetched only after TTAdSdk.init has run with that config.
     */
    private AdSdkManager(Context context, String appId) {
        appContext = context;
        TTAdSdk.init(context, buildConfig(appId));
        // 获取穿山甲广告管理对象, 并申请需要的权限.
        adManager = TTAdSdk.getAdManager();
        adManager.requestPermissionIfNecessary(appContext);
    }

    /**
     * Only the first call's context and appId take effect; later calls with a different appId
     * reuse the existing instance and its SDK setup. Both null checks are needed: the outer one
     * skips the lock once initialized, the inner one stops two threads that both passed the outer
     * check from initializing twice.
     */
    private static void initSdk(Context appContext, String appId) {
        if (instance == null) {
            // 使用双检查锁只初始化一次.
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(appContext, appId);
                }
            }
        }
    }

    /**
     * The app name comes from the app_name string resource via appContext; debug output and
     * texture view are on, multi-process support is off.
     */
    private TTAdConfig buildConfig(String appId) {
        // 设置穿山甲广告初始化参数, 标题栏主题为1, 允许直接下载的网络类型为4、3、5.
        return new TTAdConfig.Builder().appId(appId).useTextureView(true)
                .appName(appContext.getResources().getString(R.string.app_name)).titleBarTheme(
                        1)
                .allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(
                        true).directDownloadNetworkType(4,
                        3, 5)
                .supportMultiProcess(false).build();
    }

    /**
     * 显示开屏广告.
     *
     * @param activity 开屏活动
     * @param item     开屏广告配置信息
     * @param adView   启动页控件
     * @param listener[可选] 开屏响应监听
     */
    public static void showSplash(Activity activity, ConfigItem item, ViewGroup adView,
            AdManager.AdListener listener) {

        AdLogger.info("<开屏>调用显示穿山甲(自渲染)广告信息接口:{}, {}",
                item.getAppId(), item.getAdsSlotId());

        // The SplashAd is held only in this local variable, not on the singleton, so closeAd has
        // nothing to release for splash ads.
        initSdk(activity.getApplicationContext(), item.getAppId());

        // 调起显示类
        SplashAd splashAd = new SplashAd(activity, item.getAdsSlotId(), adView, listener);
        splashAd.load();
    }

    /**
     * 显示插屏广告.
     *
     * @param activity 调用插屏的活动
     * @param item     广告配置信息
     * @param adView   广告容器控件
     * @param listener[可选] 插屏响应监听
     */
    public static void showInterstitial(Activity activity, ConfigItem item,
            ViewGroup adView, AdManager.AdListener listener) {
        // initSdk must come before the instance field accesses below, because instance stays null
        // until the first initialization.
        initSdk(activity.getApplicationContext(), item.getAppId());

        // 判断渲染类型, 2为自渲染
        if (item.getRenderType() == 2) {

            AdLogger.info("<插屏>调用显示穿山甲(自渲染)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());

            // 调起原生插屏广告
            instance.interstitialAd
                    = new InterstitialAd(activity, item.getAdsSlotId(), adView, listener);
            // The ad object was stored on the singleton just above so that closeAd can release it
            // later; load then starts the request.
            instance.interstitialAd.load();
        } else {

            // Any render type other than 2, such as 0 or 1, takes this template path.
            AdLogger.info("<插屏>调用显示穿山甲(模版)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());

            // 调起模版插屏广告
            instance.templateAd
                    = new TemplateInterstitialAd(activity, item.getAdsSlotId(), adView, listener);
            instance.templateAd.load();
        }

    }

    /**
     * 显示横幅广告.
     *
     * @param activity 广告活动
     * @param item     广告配置信息
     * @param adView   banner广告控件
     * @param listener[可选] 横幅响应监听
     */
    public static void showBanner(Activity activity, ConfigItem item, ViewGroup adView,
            AdManager.AdListener listener) {
        // Banner loaders live only in local variables here, and closeAd has no banner branch.
        initSdk(activity.getApplicationContext(), item.getAppId());

        // 判断渲染类型, 2为自渲染
        if (item.getRenderType() == 2) {

            AdLogger.info("<横幅>调用显示穿山甲(自渲染)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());
            // 调起显示类
            NativeBannerLoader bannerLoader
                    = new NativeBannerLoader(activity, item.getAdsSlotId(), adView, listener);
            bannerLoader.loadAd();
        } else {

            AdLogger.info("<横幅>调用显示穿山甲(模版)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());

            // 调起显示类
            ExpressBannerLoader expressBannerLoader
                    = new ExpressBannerLoader(activity, item.getAdsSlotId(), adView, listener);
            expressBannerLoader.loadAd();
        }
    }

    /**
     * 显示信息流广告
     * @param activity 广告Activity
     * @param item 广告配置信息
     * @param adView 信息流控件容器
     * @param listener[可选]信息流响应回调
     */
    public static void showFeed(Activity activity, ConfigItem item, ViewGroup adView,
            AdManager.AdListener listener) {
        // As with banners, feed loaders are not kept on the singleton.
        initSdk(activity.getApplicationContext(), item.getAppId());

        // 判断渲染类型, 2为自渲染
        if (item.getRenderType() == 2) {

            AdLogger.info("<信息流>调用显示穿山甲(自渲染)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());

            FeedAdLoader feedAdLoader
                    = new FeedAdLoader(activity, item.getAdsSlotId(), adView, listener);
            feedAdLoader.loadAd();
        } else {

            AdLogger.info("<信息流>调用显示穿山甲(模版)广告信息接口:{}, {}",
                    item.getAppId(), item.getAdsSlotId());

            ExpressAdLoader expressAdLoader
                    = new ExpressAdLoader(activity, item.getAdsSlotId(), adView, listener);
            expressAdLoader.loadAd();
        }
    }

    /**
     * 显示视频广告
     * @param activity 广告Activity
     * @param item 广告配置信息
     * @param listener [可选]视频广告响应监听器
     */
    public static void showVideo(Activity activity, ConfigItem item,
            AdManager.VideoAdListener listener) {
        AdLogger.info("<视频>调用显示穿山甲(自渲染)广告信息接口:{}, {}",
                item.getAppId(), item.getAdsSlotId());

        // 初始化SDK, 需要用到appContext
        initSdk(activity.getApplicationContext(), item.getAppId());
        // Video takes no container and has no render-type switch; results are reported through a
        // VideoAdListener instead of an AdListener.
        VideoAd video = new VideoAd(activity, item.getAdsSlotId(), listener);
        video.load();
    }

    /**
     * 获取广告管理对象
     * @param appContext 传入应用Context
     * @return 返回广告管理类对象
     */
    public static TTAdManager getAdManager(Context appContext) {
        // The log prints "NULL" and the method returns null whenever no show method has
        // initialized the singleton yet.
        AdLogger.debug("<广告>穿山甲SDK版本:{}",
                instance != null && instance.adManager != null
                        ? instance.adManager.getSDKVersion() : "NULL");
        return instance != null ? instance.adManager : null;
    }

    /**
     * 关闭广告
     *
     * @param type 广告类型
     */
    public static void closeAd(int type) {
        AdLogger.info("<广告>关闭穿上甲广告:{}", type);
        // Before any show call there is no singleton and so nothing to release.
        if (instance == null) {
            return;
        }

        // 2为插屏广告
        if (type == AdConstants.SDK_TYPE_INTERSTITIAL) {
            // Both fields are checked because showInterstitial fills one or the other depending on
            // render type; nulling them makes a repeated close a no-op, and type values other than
            // SDK_TYPE_INTERSTITIAL do nothing.
            if (instance.interstitialAd != null) {
                instance.interstitialAd.release();
                instance.interstitialAd = null;
            }

            if (instance.templateAd != null) {
                instance.templateAd.release();
                instance.templateAd = null;
            }
        }
    }

}
