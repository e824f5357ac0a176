/*
 * Loads self-rendered feed ads from the ad SDK and builds their view by hand from an app layout.
 * loadAd requests up to three ads, reports the load, and passes the list to showFeedAd, which uses
 * only the first ad. showFeedAd inflates sdk_native_layout into the container and fills in the
 * title and description. It sizes the big image to the screen width minus margins at the image's
 * aspect ratio and loads the image and icon with Picasso. It also wires the close button,
 * registers the view for click tracking and, for download ads, sets a download listener. release
 * empties the container and nulls the fields; it is reached on an empty result, a missing
 * container, an image load failure or a close.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.DensityUtils;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {

    private Activity activity;

    private ViewGroup container;

    private AdManager.AdListener listener;

    private TTAdNative adNative;

    private TTFeedAd feedAd;

    private String codeId;

    /**
     * Shorter screen side in pixels, used as the base for the big image width.
     */
    private int screenWidth;

    public FeedAdLoader(Activity activity, String codeId, ViewGroup container, AdManager.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;

        // 获取屏幕宽度
        int[] screenSizes = ScreenUtils.getScreenSize(activity.getApplicationContext());
        // The minimum of both sides gives the portrait width in either orientation.
        this.screenWidth = Math.min(screenSizes[0], screenSizes[1]);
    }

    /**
     * Asynchronous: the ad view is built later, inside the load callback. It needs activity and
     * codeId, so it must run before release.
     */
    public void loadAd() {
        AdLogger.info("<信息流>调用展示穿山甲(自渲染)广告接口:{}", this.codeId);

        // 创建TTAdNative对象
        this.adNative = AdSdkManager.getAdManager(this.activity.getApplicationContext()).createAdNative(this.activity.getApplicationContext());

        // Asks for three ads, of which showFeedAd displays only the first, with a 690x388 image
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)//广告位id
                .setSupportDeepLink(true)//是否支持DeepLink跳转
                .setImageAcceptedSize(690, 388)//设置图片尺寸
                .setAdCount(3)
                .build();

        // 加载信息流广告
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.warn("<信息流>加载穿山甲(自渲染)广告失败:{}, {}", code, message);
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                AdLogger.info("<信息流>加载穿山甲(自渲染)广告成功:" + ((ttFeedAds != null) ? ttFeedAds.size() : "NULL"));
                // A null or empty list is reported with CODE_FAILED, and the loader is released
                // before any view is created.
                if (null == ttFeedAds || ttFeedAds.isEmpty()) {
                    if (null != listener) {
                        listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    }
                    release();
                    return;
                }
                // Load success is reported before showFeedAd runs, so a later failure there shows
                // up as onAdLoadFailed after onAdLoaded.
                if (listener != null) {
                    listener.onAdLoaded("SDK_0003");
                }
                // 展示信息流广告
                showFeedAd(ttFeedAds);
            }
        });
    }

    /**
     * 展示自渲染信息流广告
     * @param ads 广告列表
     */
    private void showFeedAd(List<TTFeedAd> ads) {
        // The container may be null from construction or after release. In that case nothing is
        // inflated, and the failure goes out with code -1 and an empty message.
        if (null == ads || ads.isEmpty() || null == this.container) {
            AdLogger.warn("<信息流>创建穿山甲(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", ads, this.container);
            if (null != this.listener) {
                this.listener.onAdLoadFailed(-1, "");
            }
            release();
            return;
        }

        // Stored in feedAd; only this first ad is shown.
        final TTFeedAd item = ads.get(0);
        this.feedAd = item;
        // image stays null when the ad has no image list; every later use then falls back to 0
        // sizes or no URL.
        TTImage image = null;
        if (item.getImageList() != null && !item.getImageList().isEmpty()) {
            image = item.getImageList().get(0);
        }

        AdLogger.info("<信息流>选中穿山甲(自渲染)广告:{}, {}, {}, {}, {}, {}",
                item.getTitle(),
                item.getDescription(),
                item.getIcon(),
                (image != null) ? image.getImageUrl() : "NULL",
                item.getSource(),
                item.getAdLogo());
        // Uses activity, so this must run before release nulls it.
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to the container directly, so the root's XML
        // layout params are not applied.
        final View adView = inflater.inflate(R.layout.sdk_native_layout, null, false);
        this.container.addView(adView);
        this.container.setVisibility(View.VISIBLE);

        TextView titleTV = (TextView) adView.findViewById(R.id.ad_title_textview);
        TextView descTV = (TextView) adView.findViewById(R.id.ad_desc_textview);
        // 标题
        titleTV.setText(item.getTitle());
        // 描述
        descTV.setText(item.getDescription());

        // 大图
        int width = (image != null) ? image.getWidth() : 0;
        int height = (image != null) ? image.getHeight() : 0;
        // Leaves a 17dp margin on each side; on a 1080px screen at density 3 that is 1080 - 51*2 =
        // 978px, if dip2px scales by density.
        final int showImageWidth = screenWidth - DensityUtils.dip2px(activity.getApplicationContext(), 17) * 2;
        // Keeps the image's aspect ratio: a 690x388 image at 978px wide gives 978/690*388 = 549.9,
        // truncated to 549. The height is 0 when either image size is unknown.
        final int showImageHeight = (width > 0 && height > 0) ? (int) ((float) showImageWidth / (float) width * (float) height) : 0;
        RelativeLayout imageLayout = (RelativeLayout) adView.findViewById(R.id.ad_big_image_layout);
        // The image wrapper gets LinearLayout params and the ImageView gets RelativeLayout params,
        // so these types must match their parents in sdk_native_layout.
        LinearLayout.LayoutParams imageLayoutLp = new LinearLayout.LayoutParams(showImageWidth, showImageHeight);
        imageLayout.setLayoutParams(imageLayoutLp);
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_big_imageview);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(showImageWidth, showImageHeight));
        String imageUrl = (image != null) ? image.getImageUrl() : null;
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator requestCreator = Picasso.with(activity.getApplicationContext()).load(Uri.parse(imageUrl));
            // Resizing is skipped when a size fell back to 0, so the image loads without a target
            // size.
            if (showImageWidth > 0 && showImageHeight > 0) {
                requestCreator.resize(showImageWidth, showImageHeight);
            }
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    AdLogger.info("<信息流>加载穿山甲(自渲染)广告图片成功.");
                }
                @Override
                public void onError() {
                    AdLogger.info("<信息流>加载穿山甲(自渲染)广告图片失败.");
                    if (null != listener) {
                        listener.onAdLoadFailed(-1, "加载穿山甲(自渲染)图片失败");
                    }
                    release();
                }
            });
        }

        // 广告标识
        if (item.getAdLogo() != null) {
            ImageView adLogo = (ImageView) adView.findViewById(R.id.ad_logo_imageview);
            adLogo.setImageBitmap(item.getAdLogo());
        }

        // ICON
        TTImage icon = item.getIcon();
        if (icon != null && !TextUtils.isEmpty(icon.getImageUrl())) {
            Picasso.with(activity.getApplicationContext()).load(icon.getImageUrl()).into((ImageView) adView.findViewById(R.id.ad_icon_imageview));
        }

        // 关闭按钮
        ImageView closeBtn = (ImageView) adView.findViewById(R.id.ad_close_btn);
        // Closing empties the container, tells the listener, then releases; the second clearing is
        // skipped because the container is null-checked inside release.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.warn("<信息流>点击关闭穿山甲(自渲染)广告.");
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
                release();
            }
        });

        // The whole inflated view is the single click target. The container is passed as the root
        // and no creative views are given, so all clicks arrive via onAdClicked.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        item.registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                AdLogger.info("<信息流>点击穿山甲(自渲染)广告:{}, {}", view, ad);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                AdLogger.info("<信息流>点击穿山甲(自渲染)广告创意按钮:{}, {}", view, ad);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                AdLogger.info("<信息流>穿山甲(自渲染)广告展示:{}", ad);
            }
        });

        //App广告监听下载状态
        if (item.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            item.setActivityForDownloadApp(activity);
            item.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    AdLogger.info("<信息流>穿山甲(自渲染)广告开始下载.");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.info("<信息流>穿山甲(自渲染)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.warn("<信息流>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLogger.warn("<信息流>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AdLogger.info("<信息流>穿山甲(自渲染)广告安装完成:{}, {}", fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    AdLogger.info("<信息流>穿山甲(自渲染)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
                }
            });
        }

        // Fires right after setup, while Picasso may still be loading, so an image error can
        // follow onAdShown.
        if (null != listener) {
            listener.onAdShown(adView);
        }
    }

    /**
     * Nulls adNative, activity, codeId and listener, and empties then drops the container.
     * Repeated calls are harmless because the container is null-checked.
     */
    protected void release() {
        this.adNative = null;
        this.activity = null;
        this.codeId = null;
        if (null != this.container) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.listener = null;
    }
}
