/*
 * Loads one interstitial ad from the ad SDK and shows it over the given activity as soon as it
 * arrives, passing show, click, close and failure events on to an AdManager.AdListener. loadAd
 * creates the UnifiedInterstitialAD with an anonymous listener and starts the request; everything
 * after that is driven by SDK callbacks. A failure, a close, or a received ad with no activity
 * ends in release. release closes and destroys the ad and sets the shared fields to null. Nothing
 * is drawn into the container; release only empties it.
 */
package com.android.sdk.ad.display;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 描述:广点通-插屏广告
 */
public class InterstitialAd {

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * 应用ID
     */
    private String appId;

    /**
     * 广告位ID
     */
    private String posId;

    /**
     * 容器
     */
    private ViewGroup container;

    /**
     * 插屏广告
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * 监听器
     */
    private AdManager.AdListener listener;

    /**
     * 构造方法，初始化相关数据
     *
     * @param context   上下文
     * @param appId     应用ID
     * @param posId     广告位ID
     * @param container 容器
     * @param listener  监听器
     */
    public InterstitialAd(Activity context, String appId, String posId,
                          ViewGroup container, AdManager.AdListener listener) {
        this.activity = context;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * 加载广点通插屏广告
     */
    public void loadAd() {
        AdLogger.info("<插屏>准备加载广点通广告:{}, {}", appId, posId);
        interstitialAd = new UnifiedInterstitialAD(activity, appId, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger.info("<插屏>加载广点通广告成功:{}", activity);
                // activity is null only if it was passed as null or release has already run; then
                // nothing is shown and release runs again.
                if (null != activity) {
                    // Showing happens inside the receive callback, so one loadAd call both loads
                    // and displays the ad.
                    interstitialAd.show(activity);
                    if (listener != null) {
                        // onAdShown is reported right after show is called, with a new TextView
                        // built on the activity, rather than waiting for the SDK's exposure
                        // callback, which is only logged.
                        listener.onAdShown(new TextView(activity));
                    }
                } else {
                    release();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger.warn("<插屏>加载广点通广告失败:{}, {}", adError != null ? adError.getErrorCode() : "NULL",
                        adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    // When adError is null, the listener gets AdManager.CODE_FAILED and the
                    // message NULL.
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : AdManager.CODE_FAILED,
                            adError != null ? adError.getErrorMsg() : "NULL");
                }
                release();
            }

            @Override
            public void onADOpened() {
                AdLogger.info("<插屏>广点通广告展开.");
            }

            @Override
            public void onADExposure() {
                AdLogger.info("<插屏>广点通广告曝光.");
            }

            @Override
            public void onADClicked() {
                AdLogger.info("<插屏>广点通广告点击.");
                if (listener != null) {
                    // A click is reported and then the ad is closed at once; interstitialAd may
                    // already be null if release ran.
                    listener.onClick(new TextView(activity));
                }
                if (interstitialAd != null) {
                    interstitialAd.close();
                }
            }

            @Override
            public void onADLeftApplication() {
                AdLogger.info("<插屏>广点通广告点击离开应用.");
            }

            @Override
            public void onADClosed() {
                AdLogger.info("<插屏>广点通广告关闭.");
                if (listener != null) {
                    listener.onAdClosed();
                }
                // The listener hears about the close before release sets it to null.
                release();
            }
        });
        interstitialAd.loadAD();
    }

    /**
     * 释放广告
     */
    private void release() {
        // The ad is closed and then destroyed; the null check means a repeat call only resets
        // fields.
        if (interstitialAd != null) {
            AdLogger.info("<插屏>注销广点通广告");
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        activity = null;
        posId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }

}
