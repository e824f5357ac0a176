/*
 * Routes requests for splash, interstitial, banner, native feed and rewarded video ads to one of
 * several ad network SDKs. Every show method first checks network availability and reads the last
 * SDK id used for its slot from AdPrefs. It asks SdkConfigManager for the next id and its
 * ConfigItem, saves the chosen id back, and dispatches by comparing that id with the AdConstants
 * SDK ids. Failures go to the listener's onAdFailed, and a null listener is allowed everywhere.
 * initSdks initializes the DSP manager, starts the config fetch and clears the saved native id.
 */
package com.android.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.ad.adview.AdDispatcher;
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.banner.AdSdkManager;
import com.android.sdk.ad.baidu.BaiduAds;
import com.android.sdk.ad.display.SdkOneAdLoader;
import com.android.sdk.ad.config.ConfigItem;
import com.android.sdk.ad.config.SdkConfigManager;
import com.android.sdk.ad.dsp.DspAdManager;
import com.android.sdk.ad.dsp.core.common.storage.AdPrefs;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;

/**
 * 管理类
 *
 */
public class AdManager {
    /**
     * The constructor is private, so ensureInstance is the only place an instance is created.
     */
    private AdManager() {

    }

    // 居中对齐的Gravity值
    public static final int CENTER_GRAVITY = Gravity.CENTER;

    private static AdManager instance;

    /**
     * This uses double-checked locking: the outer null test avoids taking the lock once the
     * instance exists, and the inner test stops two threads that both passed the outer check from
     * creating two instances.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
    }

    /**
     * 初始化各个SDK
     */
    public static void initSdks(Context context) {
        ensureInstance();
        DspAdManager.init(context);
        // After the config fetch, the saved id for the native slot is reset to an empty string, so
        // the first native request after init passes an empty last id to nextSdkId.
        SdkConfigManager.fetchConfigs(context);
        // 重置信息流的SDKId
        AdPrefs.saveLastSdkId(context, AdConstants.NATIVE_SLOT, "");
    }

    /**
     * 展示开屏广告
     */
    public static void showSplashAd(Activity activity, ViewGroup container, AdListener adListener) {
        // The network is checked before any prefs or config access, so an offline call never
        // advances the rotation and reports "no network" right away.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdLogger.warn("<开屏>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no network");
            }
            return;
        }

        // The last id is per slot, so splash rotation does not affect the banner or native
        // rotations; nextSdkId derives the next network for this ad type from it.
        String usedId = AdPrefs.getLastSdkId(activity.getApplicationContext(), AdConstants.SPLASH_SLOT);
        String sdkId = SdkConfigManager.nextSdkId(usedId, AdConstants.SDK_TYPE_SPLASH);
        AdLogger.info("<开屏>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", usedId, sdkId);
        // Splash and interstitial pass null as the last argument to getConfig, while native and
        // video pass the caller's bookId.
        ConfigItem configItem = SdkConfigManager.getConfig(activity.getApplicationContext(), sdkId, AdConstants.SDK_TYPE_SPLASH, null);
        // When there is no config, the saved id is left unchanged, so the next call starts again
        // from the same last id.
        if (configItem == null) {
            AdLogger.info("<开屏>根据SDKId:{} 获取广告位配置信息为空.", sdkId);
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no config");
            }
            return;
        }

        // The id saved here is the one carried by the returned ConfigItem, not necessarily the
        // sdkId that was asked for. It is saved before dispatch, so rotation advances even if the
        // chosen network later fails to show an ad.
        AdPrefs.saveLastSdkId(activity.getApplicationContext(), AdConstants.SPLASH_SLOT, configItem.getSdkId());
        // If getSdkId returns null, every equalsIgnoreCase test is false and control reaches the
        // final else, which reports "unsupported  sdkId". Splash is the only ad kind with a
        // handler for all five ids.
        if (AdConstants.SDK_ID_THREE.equalsIgnoreCase(configItem.getSdkId())) {
            AdSdkManager.showSplash(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_ONE.equalsIgnoreCase(configItem.getSdkId())) {
            SdkOneAdLoader.showSplashAd(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_TWO.equalsIgnoreCase(configItem.getSdkId())) {
            BaiduAds.showSplash(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_FIVE.equalsIgnoreCase(configItem.getSdkId())) {
            DspAdManager.showSplashAd(activity, container, adListener);
        } else if (AdConstants.SDK_ID_FOUR.equalsIgnoreCase(configItem.getSdkId())) {
            AdDispatcher.showSplash(activity, configItem, container, adListener);
        } else {
            AdLogger.warn("<开屏>展示广告失败, 不支持的SDKId:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        }
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(Activity activity, ViewGroup container, AdListener adListener) {
        // Same sequence as showSplashAd, but keyed by INTERSTITIAL_SLOT and SDK_TYPE_INTERSTITIAL.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdLogger.warn("<插屏>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no network");
            }
            return;
        }

        String usedId = AdPrefs.getLastSdkId(activity.getApplicationContext(), AdConstants.INTERSTITIAL_SLOT);
        String sdkId = SdkConfigManager.nextSdkId(usedId, AdConstants.SDK_TYPE_INTERSTITIAL);
        AdLogger.info("<插屏>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", usedId, sdkId);
        ConfigItem configItem = SdkConfigManager.getConfig(activity.getApplicationContext(), sdkId, AdConstants.SDK_TYPE_INTERSTITIAL, null);
        if (configItem == null) {
            AdLogger.info("<插屏>根据SDKId:{} 获取广告位配置信息为空.", sdkId);
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no config");
            }
            return;
        }

        AdPrefs.saveLastSdkId(activity.getApplicationContext(), AdConstants.INTERSTITIAL_SLOT, configItem.getSdkId());
        // Interstitials are shown only for SDK_ID_THREE, SDK_ID_ONE and SDK_ID_FIVE. SDK_ID_TWO
        // and SDK_ID_FOUR fail with "unsupported  sdkId" after being saved as the last id.
        if (AdConstants.SDK_ID_THREE.equalsIgnoreCase(configItem.getSdkId())) {
            AdSdkManager.showInterstitial(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_ONE.equalsIgnoreCase(configItem.getSdkId())) {
            SdkOneAdLoader.showInterstitialAd(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_TWO.equalsIgnoreCase(configItem.getSdkId())) {
            AdLogger.warn("<插屏>不支持百度SDK广告:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        } else if (AdConstants.SDK_ID_FIVE.equalsIgnoreCase(configItem.getSdkId())) {
            // The DSP path does not receive the ConfigItem, only the activity, container and
            // listener.
            DspAdManager.showInsertAd(activity, container, adListener);
        } else if (AdConstants.SDK_ID_FOUR.equalsIgnoreCase(configItem.getSdkId())) {
            AdLogger.warn("<插屏>不支持360SDK广告:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        } else {
            AdLogger.warn("<插屏>展示广告失败, 不支持的SDKId:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        }
    }

    /**
     * 展示横幅广告
     */
    public static void showBannerAd(Activity activity, ViewGroup container, AdListener adListener) {
        // Same sequence as the other show methods, keyed by BANNER_SLOT and SDK_TYPE_BANNER.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdLogger.warn("<横幅>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no network");
            }
            return;
        }

        String usedId = AdPrefs.getLastSdkId(activity.getApplicationContext(), AdConstants.BANNER_SLOT);
        String sdkId = SdkConfigManager.nextSdkId(usedId, AdConstants.SDK_TYPE_BANNER);
        AdLogger.info("<横幅>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", usedId, sdkId);
        ConfigItem configItem = SdkConfigManager.getConfig(activity.getApplicationContext(), sdkId, AdConstants.SDK_TYPE_BANNER, null);
        if (configItem == null) {
            AdLogger.info("<横幅>根据SDKId:{} 获取广告位配置信息为空.", sdkId);
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no config");
            }
            return;
        }

        AdPrefs.saveLastSdkId(activity.getApplicationContext(), AdConstants.BANNER_SLOT, configItem.getSdkId());

        // Banners are supported for SDK_ID_THREE, SDK_ID_ONE, SDK_ID_FIVE and SDK_ID_FOUR.
        // SDK_ID_TWO reports failure without a log line.
        if (AdConstants.SDK_ID_THREE.equalsIgnoreCase(configItem.getSdkId())) {
            AdSdkManager.showBanner(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_ONE.equalsIgnoreCase(configItem.getSdkId())) {
            SdkOneAdLoader.showBannerAd(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_TWO.equalsIgnoreCase(configItem.getSdkId())) {
            // 百度SDK不展示横幅广告
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        } else if (AdConstants.SDK_ID_FIVE.equalsIgnoreCase(configItem.getSdkId())) {
            DspAdManager.showBannerAd(activity, container, adListener);
        } else if (AdConstants.SDK_ID_FOUR.equalsIgnoreCase(configItem.getSdkId())) {
            AdDispatcher.showBanner(activity, configItem, container, adListener);
        } else {
            AdLogger.warn("<横幅>展示广告失败, 不支持的SDKId:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        }
    }

    /**
     * 展示信息流广告
     */
    public static void showNativeAd(Activity activity, ViewGroup container, AdListener adListener, String bookId) {
        // Native ads follow the same sequence; initSdks clears this slot's saved id on every init.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdLogger.warn("<信息流>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no network");
            }
            return;
        }

        String usedId = AdPrefs.getLastSdkId(activity.getApplicationContext(), AdConstants.NATIVE_SLOT);
        String sdkId = SdkConfigManager.nextSdkId(usedId, AdConstants.SDK_TYPE_NATIVE);
        AdLogger.info("<信息流>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", usedId, sdkId);
        // bookId is passed on to getConfig, so the config chosen for a native ad can depend on it
        // as well as on the SDK id.
        ConfigItem configItem = SdkConfigManager.getConfig(activity.getApplicationContext(), sdkId, AdConstants.SDK_TYPE_NATIVE, bookId);
        if (configItem == null) {
            AdLogger.info("<信息流>根据SDKId:{} 获取广告位配置信息为空.", sdkId);
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "no config");
            }
            return;
        }

        AdPrefs.saveLastSdkId(activity.getApplicationContext(), AdConstants.NATIVE_SLOT, configItem.getSdkId());
        if (AdConstants.SDK_ID_THREE.equalsIgnoreCase(configItem.getSdkId())) {
            AdSdkManager.showFeed(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_ONE.equalsIgnoreCase(configItem.getSdkId())) {
            SdkOneAdLoader.showNativeAd(activity, configItem, container, adListener);
        } else if (AdConstants.SDK_ID_TWO.equalsIgnoreCase(configItem.getSdkId())) {
            // The SDK_ID_TWO native path is given the application context rather than the
            // activity, unlike every other branch here.
            BaiduAds.showInfoFlow(activity.getApplicationContext(), configItem, container, adListener);
        } else if (AdConstants.SDK_ID_FIVE.equalsIgnoreCase(configItem.getSdkId())) {
            DspAdManager.showInfoFlowAd(activity, container, adListener);
        } else if (AdConstants.SDK_ID_FOUR.equalsIgnoreCase(configItem.getSdkId())) {
            AdDispatcher.showFeed(activity, configItem, container, adListener);
        } else {
            AdLogger.warn("<信息流>展示广告失败, 不支持的SDKId:{}", configItem.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(CODE_FAILED, "unsupported  sdkId");
            }
        }
    }

    /**
     * Rewarded video takes no container and reports every failure through the no-argument
     * onAdFailed, since VideoAdListener carries no error code or message.
     */
    public static void showRewardVideoAd(Activity activity, String bookId, VideoAdListener videoAdListener) {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            AdLogger.warn("<视频>展示广告失败, 网络不可用.");
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
            return;
        }

        String usedId = AdPrefs.getLastSdkId(activity.getApplicationContext(), AdConstants.REWARD_VIDEO_SLOT);
        String sdkId = SdkConfigManager.nextSdkId(usedId, AdConstants.SDK_TYPE_REWARD_VIDEO);
        AdLogger.info("<视频>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", usedId, sdkId);
        // As with native ads, bookId is passed to the config lookup.
        ConfigItem configItem = SdkConfigManager.getConfig(activity.getApplicationContext(), sdkId, AdConstants.SDK_TYPE_REWARD_VIDEO, bookId);
        if (configItem == null) {
            AdLogger.warn("<视频>根据SDKId:{}, 获取广告位配置信息为空.", sdkId);
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
            return;
        }

        AdPrefs.saveLastSdkId(activity.getApplicationContext(), AdConstants.REWARD_VIDEO_SLOT, configItem.getSdkId());
        // Only SDK_ID_THREE and SDK_ID_ONE can show a video. SDK_ID_TWO, SDK_ID_FIVE and
        // SDK_ID_FOUR each fail with a log line after the id has already been saved, so the next
        // request moves on to another id.
        if (AdConstants.SDK_ID_THREE.equalsIgnoreCase(configItem.getSdkId())) {
            AdSdkManager.showVideo(activity, configItem, videoAdListener);
        } else if (AdConstants.SDK_ID_ONE.equalsIgnoreCase(configItem.getSdkId())) {
            // For SDK_ID_ONE, the rewarded request is served by that loader's full-screen video
            // method.
            SdkOneAdLoader.showFullScreenVideoAd(activity, configItem, videoAdListener);
        } else if (AdConstants.SDK_ID_TWO.equalsIgnoreCase(configItem.getSdkId())) {
            AdLogger.warn("<视频>不支持百度SDK广告:{}", configItem.getSdkId());
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
        } else if (AdConstants.SDK_ID_FIVE.equalsIgnoreCase(configItem.getSdkId())) {
            AdLogger.warn("<视频>不支持DSP广告:{}", configItem.getSdkId());
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
        } else if (AdConstants.SDK_ID_FOUR.equalsIgnoreCase(configItem.getSdkId())) {
            AdLogger.warn("<视频>不支持360SDK广告:{}", configItem.getSdkId());
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
        } else {
            AdLogger.warn("<视频>展示广告失败, 不支持的SDKId:{}", configItem.getSdkId());
            if (videoAdListener != null) {
                videoAdListener.onAdFailed();
            }
        }
    }

    /**
     * 广告展示失败
     */
    public static final int CODE_FAILED = -1;

    /**
     * 普通广告回调接口
     */
    public interface AdListener {

        /**
         * 广告加载成功
         */
        void onAdLoaded(String ecpm);

        /**
         * 广告加载失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onAdLoadFailed(int errorCode, String errorMsg);

        /**
         * 广告展示
         *
         * @param adView 广告视图
         */
        void onAdShown(View adView);

        /**
         * 广告点击
         *
         * @param adView 广告点击的视图
         */
        void onClick(View adView);

        /**
         * 广告关闭
         */
        void onAdClosed();

        /**
         * 广告展示失败
         */
        void onAdFailed(int errorCode, String errorMsg);

    }

    /**
     * 视频广告接口回调
     */
    public interface VideoAdListener {
        /**
         * 广告展出
         */
        void onAdShown();

        /**
         * 广告校验
         */
        void onAdRewarded();

        /**
         * 广告加载失败
         */
        void onAdFailed();

        /**
         * 广告关闭时
         */
        void onAdClosed();
    }

    /**
     * The same value is forwarded to closeAd on the AdSdkManager and SdkOneAdLoader paths only;
     * the other networks are not told about it.
     */
    public static void setTestMode(int value) {
        AdSdkManager.closeAd(value);
        SdkOneAdLoader.closeAd(value);
    }
}
