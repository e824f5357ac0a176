/*
 * Loads a single self-rendered native banner ad and builds its view from a layout, with the image
 * loaded by Glide, a close button and the ad logo. loadAd requests one native ad. onNativeAdLoad
 * checks that the first ad has an image, inflates and sizes the layout, and adds it to the
 * container. It then registers the view for clicks through bindInteraction and reports loaded and
 * shown. A close, a click, a creative click or a load error calls release(), which empties the
 * container and sets all references to null. Any Throwable thrown while building the view is
 * caught and reported as onAdLoadFailed(-1, "error").
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.shuduoduo.xiaoshuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * banner，自渲染
 */
public class NativeBannerLoader {

    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private AdManager.AdListener listener;
    /**
     * Set in loadAd and cleared in release(). Nothing else reads it.
     */
    private TTAdNative adNative;

    public NativeBannerLoader(Activity activity, String codeId, ViewGroup container, AdManager.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        AdLogger.info("<横幅>调用展示穿山甲(自渲染)广告接口:{}", codeId);
        // Each loadAd call creates a new TTAdNative from the shared manager, using the application
        // context.
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());

        // Asks for exactly one ad of native type 1 with a 690x388 image. The view height below
        // uses the size the returned image reports, not these numbers.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {


            @Override
            public void onError(int code, String message) {
                AdLogger.warn("<横幅>加载穿山甲(自渲染)广告失败:{}, {}", code + ", " + message);
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
                // The listener hears onAdFailed first, then release() clears the container and
                // references.
                release();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {

                AdLogger.info("<横幅>加载穿山甲(自渲染)广告成功:" + (list != null ? list.size() : "NULL"));

                // Everything from here on, including inflation, Glide, the casts and container
                // access, sits under a catch of Throwable. A failure is only logged and reported
                // and does not call release().
                try {
                    TTNativeAd nativeBannerAd = null;

                    if (list != null && !list.isEmpty()) {
                        nativeBannerAd = list.get(0);
                    }

                    // A missing ad and an ad with no images are treated the same, reported as
                    // onAdLoadFailed(-1, "image is empty"). Only the first image is used.
                    if (!(nativeBannerAd != null && nativeBannerAd.getImageList() != null && !nativeBannerAd.getImageList().isEmpty())) {
                        if (listener != null) {
                            listener.onAdLoadFailed(-1, "image is empty");
                        }
                        return;
                    }

                    TTImage image = nativeBannerAd.getImageList().get(0);

                    AdLogger.info("<横幅>穿山甲(自渲染)广告图片:" + image.getImageUrl() + ", " + image.getWidth() + ", " + image.getHeight());

                    // Passing the container with false supplies layout parameters without
                    // attaching the view. The view is attached explicitly further down.
                    View bannerView = LayoutInflater.from(activity).inflate(R.layout.sdk_banner_layout, container, false);

                    int[] screen = ScreenUtils.getScreenSize(activity);
                    // sw is the shorter screen side in pixels, so a landscape screen still gives
                    // the portrait width.
                    int sw = Math.min(screen[0], screen[1]);
                    // The height keeps the image's aspect ratio at full width. With sw 1080 and a
                    // 690x388 image, 1080 / 690 * 388 is about 607 px. An unknown (zero) image width
                    // leaves the height to the content.
                    bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, image.getWidth() > 0
                            ? (int) ((float) sw / image.getWidth() * image.getHeight()) : LinearLayout.LayoutParams.WRAP_CONTENT));

                    // 设置关闭按钮的动作
                    ImageView closeBtn = bannerView.findViewById(R.id.ad_close_btn);
                    // Closing reports onAdClosed, and release() then empties the container, which
                    // removes the banner.
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                            release();
                        }
                    });

                    // 设置 banner 的广告图
                    ImageView imageView = bannerView.findViewById(R.id.ad_img);
                    // Glide is bound to the activity, so the image request follows that activity's
                    // lifecycle.
                    Glide.with(activity).load(image.getImageUrl()).into(imageView);

                    // Replaces whatever the container held. A null container throws here, and the
                    // catch block reports it as "error".
                    container.removeAllViews();
                    container.addView(bannerView);

                    // 设置广告 logo 图片
                    if (nativeBannerAd.getAdLogo() != null) {
                        ((ImageView) bannerView.findViewById(R.id.ad_logo_imageview)).setImageBitmap(nativeBannerAd.getAdLogo());
                    }

                    // 按广告的交互类型处理，下载类型需要设置下载用的 Activity
                    switch (nativeBannerAd.getInteractionType()) {
                        // Only download ads get the activity, which is used to start the app
                        // download. The other known types need no setup here.
                        case TTAdConstant.INTERACTION_TYPE_DOWNLOAD: // 下载类型
                            nativeBannerAd.setActivityForDownloadApp(activity);
                            break;
                        case TTAdConstant.INTERACTION_TYPE_BROWSER:
                            break;
                        case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                            break;
                        case TTAdConstant.INTERACTION_TYPE_DIAL:
                            break;
                        default:
                            // An unknown interaction type is only logged. Binding and reporting
                            // still go ahead.
                            AdLogger.warn("<横幅>穿山甲(自渲染)广告交互类型异常: " + nativeBannerAd.getInteractionType());
                    }
                    // 绑定广告视图
                    bindInteraction(nativeBannerAd, (ViewGroup) bannerView);

                    // 通知外面广告数据成功拿到
                    if (listener != null) {
                        // Loaded and shown are both reported right after the view is attached,
                        // with no wait for an SDK show event.
                        listener.onAdLoaded("SDK_0003");
                    }

                    if (listener != null) {
                        listener.onAdShown(bannerView);
                    }
                } catch (Throwable e) {
                    AdLogger.warn("<横幅>穿山甲(自渲染)广告展示失败", e);
                    if (listener != null) {
                        listener.onAdLoadFailed(-1, "error");
                    }
                }
            }
        });

    }

    /**
     * For download-type ads, sets a download listener that only logs. It then registers the whole
     * banner view with the SDK for interaction. Either click callback tells the listener and
     * releases the loader.
     */
    private void bindInteraction(TTNativeAd nativeAd, ViewGroup bannerView) {
        int interactionType = nativeAd.getInteractionType();
        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            nativeAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    AdLogger.info("<横幅>穿山甲(自渲染)广告开始下载.");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.info("<横幅>穿山甲(自渲染)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.warn("<横幅>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.warn("<横幅>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AdLogger.info("<横幅>穿山甲(自渲染)广告安装完成:{}, {}", fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    AdLogger.info("<横幅>穿山甲(自渲染)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
                }
            });
        }


        // The same banner view is passed as both the click area and the creative area, so a tap
        // anywhere on it counts.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerView);
        // 创意按钮点击区域
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(bannerView);
        nativeAd.registerViewForInteraction(bannerView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd nativeAd) {
                AdLogger.info("<横幅>穿山甲(自渲染)广告点击:{}", nativeAd);
                if (listener != null) {
                    listener.onClick(view);
                }
                // The listener is told about the click before release() removes the banner and
                // sets the listener to null.
                release();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                AdLogger.info("<横幅>穿山甲(自渲染)广告点击创意按钮:{}", nativeAd);
                if (listener != null) {
                    listener.onClick(view);
                }
                release();
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                // The SDK's own show event is only logged, because onAdShown was already sent from
                // onNativeAdLoad.
                AdLogger.info("<横幅>穿山甲(自渲染)广告展示:" + nativeAd);
            }
        });
    }

    /**
     * Empties and forgets the container and sets the remaining references to null. No field here
     * holds the loaded native ad, so nothing is destroyed. A repeated call only reassigns null
     * values.
     */
    protected void release() {
        adNative = null;
        activity = null;
        codeId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }

}
