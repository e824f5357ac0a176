/*
 * Loads a template (express) banner ad through the ad SDK and shows its rendered view inside a
 * container supplied by the caller. loadAd sizes an AdSlot from the screen and requests banner
 * ads. On success it keeps the first ad, binds the interaction and download listeners, then calls
 * render(). The view reaches the container only in onRenderSuccess. Results go to the
 * AdManager.AdListener. Load errors, render failure and a click all call release(), and loadAd
 * reads activity, so loadAd has to run before release().
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * banner， 模板
 */
public class ExpressBannerLoader {

    /**
     * Only this Activity's application context is used here. release() sets the field to null.
     */
    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private AdManager.AdListener listener;
    private TTAdNative adNative;
    /**
     * Holds the ad taken from the loaded list so that release() can destroy it. It is null before
     * a load succeeds and after release().
     */
    private TTNativeExpressAd expressAd;

    public ExpressBannerLoader(Activity activity, String codeId, ViewGroup container, AdManager.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        AdLogger.info("<横幅>调用展示穿山甲(模版)广告接口:{}", codeId);
        // Each loadAd call creates a new TTAdNative from the shared manager, using the application
        // context rather than the activity.
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());

        // The shorter screen side, in dp, is used as the requested width, so orientation does not
        // change it. A non-positive width falls back to 690.
        int[] screen = ScreenUtils.getScreenSize(activity.getApplicationContext());
        int width = ScreenUtils.px2dip(activity.getApplicationContext(), Math.min(screen[0], screen[1]));

        // A height of 0 in the accepted size leaves the height to the template. Up to 3 ads are
        // requested, but only the first one is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width > 0 ? width : 690, 0)   // 期望的模板广告view的大小
                .setImageAcceptedSize(640, 320)  // banner 图片尺寸
                .setAdCount(3)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.warn("<横幅>加载穿山甲(模板)广告失败:{}, {}", code, message);
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
                // After a load error the listener hears onAdFailed, and release() then empties the
                // container and drops all references.
                release();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                AdLogger.info("<横幅>加载穿山甲(模板)广告完成:{}", (list != null ? list.size() : "NULL"));

                // A null or empty list is reported as CODE_FAILED through onAdFailed. This branch
                // returns without calling release().
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    }
                    return;
                }

                // 通知外面广告数据成功拿到
                if (listener != null) {
                    // onAdLoaded fires as soon as data arrives, before rendering. The view itself
                    // is added later, in onRenderSuccess.
                    listener.onAdLoaded("SDK_0003");
                }

                TTNativeExpressAd ad = list.get(0);
                expressAd = ad;
                // 设置轮播的时间间隔
                ad.setSlideIntervalTime(10000);

                // The listeners are bound before render(), because the result of rendering arrives
                // through the interaction listener set in bindExpressAd.
                bindExpressAd(ad);

                ad.render();
            }
        });
    }

    /**
     * Sets the interaction listener that handles click, show and render results. It adds a
     * download listener, which only logs progress, only when the interaction type is 4.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {


            @Override
            public void onAdClicked(View view, int type) {
                AdLogger.warn("<横幅>穿山甲(模版)广告点击:{}, {}", view, type);
                if (listener != null) {
                    listener.onClick(view);
                }
                // A click releases the loader, which destroys the ad and clears the container, so
                // the banner disappears after the listener is told.
                release();
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLogger.warn("<横幅>穿山甲(模版)广告展示:{}, {}", view, type);
                if (listener != null) {
                    listener.onAdShown(view);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdLogger.warn("<横幅>穿山甲(模版)广告渲染失败:{}, {}, {}", view, msg, code);

                if (listener != null) {
                    // A render failure goes to onAdLoadFailed, while a load error goes to
                    // onAdFailed.
                    listener.onAdLoadFailed(code, msg);
                }
                release();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                AdLogger.warn("<横幅>穿山甲(模版)广告渲染成功:{}, {}, {}", view, width, height);

                // Earlier views are removed so that only this banner shows. With a null container
                // the rendered view is never attached.
                if (container != null) {
                    // 渲染成功，展示广告
                    container.removeAllViews();
                    container.addView(view);
                    container.setVisibility(View.VISIBLE);
                }

            }
        });
        // Every interaction type other than 4 ends here with no download listener.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 开始下载.");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 安装完成:{}, {}", fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdLogger.warn("<横幅>穿山甲(模版)广告, 下载完成:{}, {}, {}", totalBytes, fileName, appName);
            }
        });

    }

    /**
     * Destroys the held ad, empties and forgets the container, and sets the other references to
     * null. A second call changes nothing, because each step either checks for null or sets null.
     */
    protected void release() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        activity = null;
        codeId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }

}
