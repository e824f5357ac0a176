/*
 * Shows one banner ad from the ad SDK inside a container the caller supplies, and passes its load,
 * exposure, click and close events on to an AdManager.AdListener. loadAd builds the
 * UnifiedBannerView with an anonymous listener and starts the request. It then replaces the
 * container's children with the banner, sized by createLayoutParams. The SDK callbacks share the
 * fields set in the constructor. A load failure or a close ends in release, which destroys the
 * view, empties the container and sets activity, container and listener to null, so later events
 * no longer reach the listener.
 */
package com.android.sdk.ad.display;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 描述:广点通-Banner横幅广告
 */
public class BannerAd {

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
     * Banner广告视图
     */
    private UnifiedBannerView bannerView;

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
    public BannerAd(Activity context, String appId, String posId,
                    ViewGroup container, AdManager.AdListener listener) {
        this.activity = context;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * 请求广告
     */
    public void loadAd() {
        AdLogger.info("<横幅>调用展示广点通广告接口:{}, {}", appId, posId);
        // The anonymous listener reads this object's fields when each event arrives, so a listener
        // field that is null by then just skips the report.
        bannerView = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // adError may be null; the log then shows NULL, and the listener gets
                // AdManager.CODE_FAILED with the message NULL.
                AdLogger.warn("<横幅>加载广点通广告失败:{}, {}",
                        adError != null ? adError.getErrorCode() : "NULL", adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : AdManager.CODE_FAILED,
                            adError != null ? adError.getErrorMsg() : "NULL");
                }
                // Releasing on failure also removes the banner view that loadAd already put into
                // the container.
                release();
            }

            @Override
            public void onADReceive() {
                AdLogger.info("<横幅>加载广点通广告成功");
                if (listener != null) {
                    // The loaded callback always passes the fixed code SDK_0001, not anything
                    // taken from the SDK.
                    listener.onAdLoaded("SDK_0001");
                }
            }

            @Override
            public void onADExposure() {
                AdLogger.info("<横幅>广点通广告曝光成功.");
                if (listener != null) {
                    // Exposure and click events pass null as the view argument.
                    listener.onAdShown(null);
                }
            }

            @Override
            public void onADClosed() {
                AdLogger.info("<横幅>广点通广告关闭.");
                if (listener != null) {
                    listener.onAdClosed();
                }
                // Close reports to the listener first, because release sets the listener to null.
                release();
            }

            @Override
            public void onADClicked() {
                AdLogger.info("<横幅>广点通广告点击.");
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onADLeftApplication() {
                AdLogger.info("<横幅>广点通广告点击离开App.");
            }

            @Override
            public void onADOpenOverlay() {
                AdLogger.info("<横幅>广点通广告点击打开落地页.");
            }

            @Override
            public void onADCloseOverlay() {
                AdLogger.info("<横幅>广点通广告关闭落地页.");
            }
        });
        bannerView.setRefresh(0);
        bannerView.loadAD();
        // The request is started before the view is attached; removeAllViews drops whatever the
        // container held, so the banner becomes its only child.
        container.removeAllViews();
        container.addView(bannerView, createLayoutParams(activity));
    }

    /**
     * 生成layout参数
     *
     * @param context 上下文
     * @return 屏幕宽度、按6.4:1比例计算高度并居中的布局参数
     */
    private FrameLayout.LayoutParams createLayoutParams(Activity context) {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width is the full display width and height is that width divided by 6.4, rounded: a 1080
        // px display gives 1080 / 6.4 = 168.75, rounded to 169 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenSize.x, Math.round((float) screenSize.x / (float) 6.4));
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * 释放广告
     */
    private void release() {
        AdLogger.info("<横幅>注销广点通广告");
        // The null checks make a second release call do nothing beyond logging and resetting
        // fields that are already null.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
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
