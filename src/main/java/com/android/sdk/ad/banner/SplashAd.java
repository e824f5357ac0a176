/*
 * Requests one splash ad from the Bytedance open ad SDK and places it in a caller-supplied
 * container. The constructor only stores the activity, slot id, container and listener. load
 * builds the request and hands the SDK a listener whose branches each report to the
 * AdManager.AdListener and then call release. On success, the SDK's splash view is wrapped in a
 * RelativeLayout with a "广告" label in the lower-left corner, and that wrapper is what the listener
 * receives. release nulls every field and empties the container, so each instance serves one load,
 * and an SDK callback arriving afterwards finds a null callback and reports nothing.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.DensityUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 说明　：穿山甲开屏广告
 */
public class SplashAd {
    /**
     * Only its application context is used, to build the SDK loader and the views; load
     * dereferences it, so load cannot run after release.
     */
    private Activity activity;
    private String codeId;
    /**
     * Read only when the ad arrives, not when load is called, so its visibility at that moment
     * decides whether the ad is shown or reported as failed.
     */
    private ViewGroup container;
    /**
     * Null-checked before every use because release clears it; a null listener is allowed and only
     * silences the reports.
     */
    private AdManager.AdListener callback;

    /**
     * 穿山甲开屏广告
     *
     * @param activity  用于指定上下文
     * @param codeId    广告位Id
     * @param container 广告容器
     * @param callback  结果回调
     */
    public SplashAd(Activity activity, String codeId, ViewGroup container, AdManager.AdListener callback) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.callback = callback;
    }

    /**
     * 加载广告
     */
    public void load() {
        AdLogger.info("<开屏>调用展示穿山甲(自渲染)广告接口:" + codeId);
        //根据广告位代码id,建立广告请求数据
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //广告加载器
        TTAdNative ttAdNative = AdSdkManager.getAdManager(activity.getApplicationContext())
                .createAdNative(activity.getApplicationContext());
        // The last argument, 3000, is the timeout handed to the SDK; if no ad arrives within it,
        // onTimeout reports AdManager.CODE_FAILED with the message "timeout".
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.warn("<开屏>拉取穿山甲(自渲染)广告失败:" + code + ", " + message);
                if (callback != null) {
                    // The SDK's own error code and message are forwarded unchanged, whereas the
                    // timeout and hidden-container cases use AdManager.CODE_FAILED.
                    callback.onAdFailed(code, message);
                }
                release();
            }

            @Override
            public void onTimeout() {
                //超时未拉取到广告
                AdLogger.warn("<开屏>拉取穿山甲(自渲染)广告超时.");
                if (callback != null) {
                    callback.onAdFailed(AdManager.CODE_FAILED, "timeout");
                }
                release();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                AdLogger.info("<开屏>拉取穿山甲(自渲染)广告成功:" + (container == null ? "NULL" : (container.getVisibility() == View.VISIBLE)));
                // If the container is null or not visible, the loaded ad is discarded and reported
                // as a failure.
                if (container != null && container.getVisibility() == View.VISIBLE) {
                    //清空容器
                    container.removeAllViews();
                    // The wrapper lets the label sit over the splash view; the label is added
                    // second, so it is drawn on top of it.
                    RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
                    layout.addView(ttSplashAd.getSplashView());
                    //左下角的"广告"标识
                    TextView view = new TextView(activity.getApplicationContext());
                    // The string is ARGB, so the leading 90 is the alpha byte, giving a
                    // semi-transparent grey behind the white text.
                    view.setBackgroundColor(Color.parseColor("#90666666"));
                    int padding = DensityUtils.dp2px(activity.getApplicationContext(), 2);
                    view.setPadding(padding, padding, padding, padding);
                    view.setGravity(Gravity.CENTER);
                    view.setText("广告");
                    view.setTextColor(Color.parseColor("#FFFFFF"));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Both rules together pin the label to the wrapper's bottom-left corner;
                    // without them RelativeLayout would place it at the top-left.
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    view.setLayoutParams(params);
                    layout.addView(view);
                    //展示广告的容器
                    container.addView(layout);
                    //回调展示的广告
                    if (callback != null) {
                        // Fires as soon as the wrapper is attached, before the SDK's own onAdShow,
                        // and hands the caller the wrapper rather than the raw splash view.
                        callback.onAdShown(layout);
                    }
                    //设置SplashView的交互监听
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            AdLogger.info("<开屏>点击穿山甲(自渲染)广告:" + type);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdLogger.info("<开屏>展示穿山甲(自渲染)广告:" + type);
                        }

                        @Override
                        public void onAdSkip() {
                            // Both skip and countdown end close the ad by emptying the container
                            // through release; if both fire, the second finds callback null and
                            // reports nothing.
                            AdLogger.info("<开屏>跳过穿山甲(自渲染)广告.");
                            //回调关闭的广告
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                            release();
                        }

                        @Override
                        public void onAdTimeOver() {
                            AdLogger.info("<开屏>穿山甲(自渲染)广告倒计时结束.");
                            //回调关闭的广告
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                            release();
                        }
                    });
                } else {
                    if (callback != null) {
                        // A fixed message and AdManager.CODE_FAILED are used even when the
                        // container is null rather than hidden.
                        callback.onAdFailed(AdManager.CODE_FAILED, "container is hidden");
                    }
                    release();
                }
            }
        }, 3000);
    }

    /**
     * 释放对象
     */
    public void release() {
        AdLogger.warn("<开屏>穿山甲(自渲染)广告被销毁了");
        activity = null;
        codeId = null;
        // The null check lets a second release pass without error, which happens when a later SDK
        // callback arrives after an earlier one already released.
        if (container != null) {
            // Removing the views takes the splash wrapper off screen; this is how skip and
            // countdown end hide the ad.
            container.removeAllViews();
            container = null;
        }
        callback = null;
    }
}
