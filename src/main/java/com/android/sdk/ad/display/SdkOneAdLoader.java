package com.android.sdk.ad.display;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.config.ConfigItem;
import com.android.sdk.ad.common.log.AdLogger;

/**
 * Static entry points that build a new ad object on every call. Nothing here keeps a reference to
 * it, so each ad lives on only through its SDK callbacks.
 */
public class SdkOneAdLoader {

    /**
     * 单例
     */
    private static SdkOneAdLoader instance;

    /**
     * 构造方法
     */
    private SdkOneAdLoader() {

    }

    /**
     * 确保有实例
     */
    private static void ensureInstance() {
        if(instance == null) {
            synchronized (SdkOneAdLoader.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together create only one instance.
                if(instance == null) {
                    instance = new SdkOneAdLoader();
                }
            }
        }
    }

    /**
     * 显示广点通开屏广告
     *
     * @param activity 上下文
     * @param config 配置信息
     * @param container 容器
     * @param listener 监听器
     */
    public static void showSplashAd(Activity activity, ConfigItem config,
                                    ViewGroup container, AdManager.AdListener listener) {
        // config must be non-null. Its app ID and slot ID are passed on unchanged.
        AdLogger.info("<开屏>调用显示广点通广告信息接口:{}, {}",
                config.getAppId(), config.getAdsSlotId());
        // Splash ads are started with show(), while the other formats start with loadAd().
        new SplashAd(activity, config.getAppId(), config.getAdsSlotId(), container, listener).show();
    }

    /**
     * 显示广点通插屏广告
     *
     * @param activity 上下文
     * @param config 配置信息
     * @param root 容器
     * @param listener 监听器
     */
    public static void showInterstitialAd(Activity activity, ConfigItem config,
                                          ViewGroup root, AdManager.AdListener listener) {
        AdLogger.info("<插屏>调用显示广点通广告信息接口:{}, {}",
                config.getAppId(), config.getAdsSlotId());
        new InterstitialAd(activity, config.getAppId(), config.getAdsSlotId(), root, listener).loadAd();
    }

    /**
     * 显示广点通Banner广告
     *
     * @param activity 上下文
     * @param config 配置信息
     * @param root 容器
     * @param listener 监听器
     */
    public static void showBannerAd(Activity activity, ConfigItem config,
                                    ViewGroup root, AdManager.AdListener listener) {
        AdLogger.info("<横幅>调用显示广点通广告信息接口:{}, {}",
                config.getAppId(), config.getAdsSlotId());
        new BannerAd(activity, config.getAppId(), config.getAdsSlotId(), root, listener).loadAd();
    }

    /**
     * 显示广点通信息流广告
     *
     * @param activity 上下文
     * @param config 配置信息
     * @param container 容器
     * @param listener 监听器
     */
    public static void showNativeAd(Activity activity, ConfigItem config,
                                    ViewGroup container, AdManager.AdListener listener) {
        // Only render type 2 takes the self-rendered path. Every other value, including 0, uses
        // the template ad.
        if(config.getRenderType() == 2) {
            // 2:自渲染
            AdLogger.info("<信息流>调用显示广点通(自渲染)广告信息接口:{}, {}",
                    config.getAppId(), config.getAdsSlotId());
            new NativeAd(activity, config.getAppId(), config.getAdsSlotId(), container, listener).loadAd();
        } else {
            // 其他:模版
            AdLogger.info("<信息流>调用显示广点通(模版)广告信息接口:{}, {}",
                    config.getAppId(), config.getAdsSlotId());
            new ExpressBannerAd(activity, config.getAppId(), config.getAdsSlotId(), container, listener).loadAd();
        }
    }

    /**
     * 显示广点通视频广告
     *
     * @param activity 上下文
     * @param config 配置信息
     * @param listener 监听器
     */
    public static void showFullScreenVideoAd(Activity activity, ConfigItem config,
                                             AdManager.VideoAdListener listener) {
        // Video ads take no container and report through VideoAdListener instead of AdListener.
        new RewardVideoAd(activity, config.getAppId(), config.getAdsSlotId(), listener).loadAd();
    }

    /**
     * 关闭广点通广告
     *
     * @param adType 广告类型
     */
    public static void closeAd(int adType) {
        AdLogger.info("<广告>关闭广点通广告:{}", adType);
        if(instance == null) {
            return;
        }
    }

}
