/*
 * Loads one template ad from the ad SDK for a slot id and puts the SDK-rendered view into a
 * caller-supplied container. The constructor records the shorter screen side in pixels. loadAd
 * turns that into a dp width, builds the slot request and starts an asynchronous load. Its
 * callback wraps the first returned ad in a centred RelativeLayout, binds click, render and
 * download listeners through bindInteraction, and reports each stage to the AdListener. release
 * destroys the ad, empties the container and nulls every field; it runs on an empty result or a
 * render failure.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ExpressAdLoader {

    private Activity activity;

    private ViewGroup container;

    private AdManager.AdListener listener;

    private TTAdNative adNative;

    /**
     * Ad taken from the load result, kept so that release can destroy it.
     */
    private TTNativeExpressAd expressAd;

    private String codeId;

    /**
     * Pixel width for the ad view: it starts as the shorter screen side, and loadAd subtracts a
     * 17dp margin from it before converting it to dp.
     */
    private int expressWidth;

    public ExpressAdLoader(Activity activity, String codeId, ViewGroup container, AdManager.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;

        // 获取屏幕宽度
        int[] screenSizes = ScreenUtils.getScreenSize(activity.getApplicationContext());
        // Taking the minimum of both sides gives the portrait width whatever the orientation, so
        // 1080x2340 and 2340x1080 both give 1080.
        this.expressWidth = Math.min(screenSizes[0], screenSizes[1]);
    }

    /**
     * Asynchronous: results arrive only through the listener callbacks. It reads activity and
     * codeId, so it has to run before release nulls them.
     */
    public void loadAd() {
        AdLogger.info("<信息流>调用展示穿山甲(模版)广告接口:{}", this.codeId);

        // 创建TTAdNative对象
        this.adNative = AdSdkManager.getAdManager(this.activity.getApplicationContext()).createAdNative(this.activity.getApplicationContext());

        // 模板广告需要设置期望的view宽度,单位dp
        this.expressWidth = this.expressWidth - ScreenUtils.dip2px(activity.getApplicationContext(), 17f);
        int expressViewWidth = ScreenUtils.px2dip(activity.getApplicationContext(), (float) this.expressWidth);

        AdLogger.info("<信息流>调用展示穿山甲(模版)广告接口:{}, {}", this.codeId, expressViewWidth);
        // Requests a single ad, with a 640x320 image size and the dp width computed above; the
        // height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)//广告位id
                .setSupportDeepLink(true)//是否支持DeepLink跳转
                .setImageAcceptedSize(640, 320)//设置图片尺寸
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                //单位dp
                .setAdCount(1)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.warn("<信息流>加载穿山甲(模版)广告失败:{}, {}", code, message);
                // Every listener call is null-guarded, because release clears the listener.
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AdLogger.info("<信息流>加载穿山甲(模版)广告成功:" + ((ads != null) ? ads.size() : "NULL"));
                // A null or empty list counts as a failure with the shared CODE_FAILED code, and
                // release also empties the container.
                if (null == ads || ads.isEmpty()) {
                    if (null != listener) {
                        listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    }
                    release();
                    return;
                }

                if (listener != null) {
                    // onAdLoaded fires before the view is built or rendered, so a render failure
                    // can still follow a reported load success.
                    listener.onAdLoaded("SDK_0003");
                }
                RelativeLayout adLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adLayout.setLayoutParams(layoutParams);
                adLayout.setGravity(Gravity.CENTER);
                // Only the first ad is used, which matches the adCount of 1 in the request.
                expressAd = ads.get(0);
                // 设置点击、展示和渲染监听
                bindInteraction(expressAd);
                //调用render()进行渲染
                expressAd.render();
                adLayout.addView(expressAd.getExpressAdView());
                // With no container the layout is still built and handed to onAdShown, so the
                // caller can place it.
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.addView(adLayout);
                }
                if (listener != null) {
                    listener.onAdShown(adLayout);
                }
            }
        });
    }

    private void bindInteraction(TTNativeExpressAd expressAdView) {
        expressAdView.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdLogger.info("<信息流>点击穿山甲(模版)广告:{}, {}", view, type);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLogger.info("<信息流>展示穿山甲(模版)广告:{}, {}", view, type);
            }

            // Reports through onAdLoadFailed rather than onAdFailed, then releases, which destroys
            // this ad and removes every view from the container it was added to.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdLogger.warn("<信息流>渲染穿山甲(模版)广告失败:{}, {}, {}", view, code, msg);
                if (null != listener) {
                    listener.onAdLoadFailed(code, msg);
                }
                release();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdLogger.info("<信息流>渲染穿山甲(模版)广告成功:{}, {}, {}", view, width, height);
            }
        });
        //下载监听设置
        if (expressAdView.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        expressAdView.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdLogger.info("<信息流>穿山甲(模版)广告开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.info("<信息流>穿山甲(模版)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.warn("<信息流>穿山甲(模版)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdLogger.warn("<信息流>穿山甲(模版)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdLogger.info("<信息流>穿山甲(模版)广告安装完成:{}, {}", fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdLogger.info("<信息流>穿山甲(模版)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
            }
        });
    }

    /**
     * Destroys the ad before dropping the reference and removes all children of the container, not
     * only this ad's layout. A second call does nothing harmful, since expressAd and container are
     * null-checked and the other fields are only nulled.
     */
    protected void release() {
        this.adNative = null;
        if (null != this.expressAd) {
            this.expressAd.destroy();
            this.expressAd = null;
        }
        this.activity = null;
        this.codeId = null;
        if (null != this.container) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.listener = null;
    }
}
