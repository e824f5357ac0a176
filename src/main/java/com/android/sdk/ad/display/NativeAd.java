/*
 * Requests self-rendered feed ads from the ad SDK, puts the first returned ad into an inflated
 * layout inside the caller's container, and reports load, show, click, close and errors to an
 * AdManager.AdListener. loadAd starts the request, and onADLoaded passes the list to renderAd.
 * renderAd sets the title, the description, a large image sized from the screen's shorter side and
 * an icon, then binds the ad data to the view and registers event callbacks. An image load error,
 * an ad display error or a tap on the close button ends in release. release is public, so callers
 * can also end the ad themselves.
 */
package com.android.sdk.ad.display;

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
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.dsp.framework.util.DensityUtils;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:广点通-信息流广告
 */
public class NativeAd {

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
     * 广点通-信息流
     */
    private NativeUnifiedAD nativeAd;

    /**
     * 广点通-信息流数据
     */
    private NativeUnifiedADData adData;

    /**
     * 容器
     */
    private ViewGroup container;

    /**
     * 监听器
     */
    private AdManager.AdListener listener;

    /**
     * 屏幕宽高中的较小值
     */
    private int screenSize;
    
    /**
     * 构造方法，初始化相关数据
     *
     * @param context   上下文
     * @param appId     应用ID
     * @param posId     广告位ID
     * @param container 容器
     * @param listener  监听器
     */
    public NativeAd(Activity context, String appId, String posId,
                    ViewGroup container, AdManager.AdListener listener) {
        this.activity = context;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
        // The activity must be non-null, since its application context is read here at
        // construction.
        int[] size = ScreenUtils.getScreenSize(activity.getApplicationContext());
        // Taking the smaller side keeps the image width the same in portrait and landscape: a 1080
        // x 2340 screen gives 1080.
        screenSize = Math.min(size[0], size[1]);
    }
    
    /**
     * 加载广点通信息流广告
     */
    public void loadAd() {
        AdLogger.info("<信息流>加载广点通(自渲染)广告开始:{}, {}", appId, posId);
        nativeAd = new NativeUnifiedAD(activity, appId, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                AdLogger.info("<信息流>加载广点通(自渲染)广告完成:{}", list != null ? list.size() : "NULL");
                if (listener != null) {
                    // onAdLoaded is reported before rendering, so the listener can get
                    // onAdLoadFailed right after it when the list is empty or the container is
                    // gone.
                    listener.onAdLoaded("SDK_0001");
                }
                renderAd(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null adError logs as -1 and NULL, while the listener gets
                // AdManager.CODE_FAILED; unlike the other failure paths, this one does not call
                // release.
                AdLogger.info("<信息流>加载广点通(自渲染)广告失败:{}, {}",
                        adError != null ? adError.getErrorCode() : "-1",
                        adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : AdManager.CODE_FAILED,
                            adError != null ? adError.getErrorMsg() : "NULL");
                }
            }
        });
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // Asks for 3 ads, but renderAd only ever uses the first entry of the returned list.
        nativeAd.loadData(3);
    }

    /**
     * 渲染广点通信息流广告
     *
     * @param list 广告信息列表
     */
    private void renderAd(List<NativeUnifiedADData> list) {
        // A null or empty list, or a container already set to null by release, stops rendering
        // with onAdLoadFailed(-1, "") and adds no view.
        if (list == null || list.isEmpty() || container == null) {
            AdLogger.warn("<信息流>创建广点通(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", list, container);
            if (listener != null) {
                listener.onAdLoadFailed(-1, "");
            }
            return;
        }
        // 选中一个广告
        adData = list.get(0);
        AdLogger.info("<信息流>选中广点通(自渲染)广告:{}, {}, {}, {}, {}, {}", adData.getTitle()
                , adData.getDesc(), adData.getIconUrl(), adData.getImgUrl(), adData.getAppPrice(), "");
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false gives the layout the container's layout params while
        // leaving the attach to the addView below; the container is then forced visible.
        View adView = mLayoutInflater.inflate(R.layout.sdk_gdt_native_layout, container, false);
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        // 隐藏
        adView.findViewById(R.id.ad_textview).setVisibility(View.GONE);
        // 初始化展示内容
        ((TextView) adView.findViewById(R.id.ad_title_textview)).setText(adData.getTitle());
        ((TextView) adView.findViewById(R.id.ad_desc_textview)).setText(adData.getDesc());
        // 设置广告大图
        int width = adData.getPictureWidth();
        int height = adData.getPictureHeight();
        // The image width leaves 17 dp on each side: on a 1080 px side at density 3, 17 dp is 51
        // px and the width is 1080 - 102 = 978 px.
        int showWidth = screenSize - 2 * DensityUtils.dpToPx(activity.getApplicationContext(), 17);
        int showHeight = 0;
        // The height keeps the picture's aspect ratio. For example, 1280x720 at a width of 978
        // gives 550. If either size is 0 or less, showHeight stays 0 and the image area has no height.
        if (width > 0 && height > 0) {
            showHeight = (int) ((float) showWidth / width * height);
        }
        // The frame and the image view get the same computed size, so the picture fills its frame.
        adView.findViewById(R.id.ad_big_image_layout)
                .setLayoutParams(new LinearLayout.LayoutParams(showWidth, showHeight));
        ImageView mAdImage = adView.findViewById(R.id.ad_big_imageview);
        mAdImage.setLayoutParams(new RelativeLayout.LayoutParams(showWidth, showHeight));
        String imgUrl = adData.getImgUrl();
        // When the ad has no single image URL, the first entry of its image list is used; if both
        // are empty, no image is loaded and the image area stays blank.
        if(TextUtils.isEmpty(imgUrl) && adData.getImgList() != null && !adData.getImgList().isEmpty()) {
            imgUrl = adData.getImgList().get(0);
        }
        if(!TextUtils.isEmpty(imgUrl)) {
            RequestCreator mCreator = Picasso.with(activity.getApplicationContext())
                    .load(Uri.parse(imgUrl));
            // showHeight is positive only when both picture sizes were positive; the picture is decoded at
            // the image view's size.
            if(showWidth > 0 && showHeight > 0) {
                mCreator.resize(showWidth, showHeight);
            }
            // Only an image load error is reported; it sends onAdLoadFailed and then calls
            // release, which removes the whole ad view from the container.
            mCreator.into(mAdImage, new Callback() {
                @Override
                public void onSuccess() {
                    AdLogger.info("<信息流>加载广点通(自渲染)广告图片成功.");
                }
                @Override
                public void onError() {
                    AdLogger.info("<信息流>加载广点通(自渲染)广告图片失败.");
                    if (listener != null) {
                        listener.onAdLoadFailed(-1, "加载广告图片失败");
                    }
                    release();
                }
            });
        }
        // The icon is optional and has no callback, so a failed icon load is not reported.
        if(!TextUtils.isEmpty(adData.getIconUrl())) {
            Picasso.with(activity.getApplicationContext())
                    .load(adData.getIconUrl())
                    .into(((ImageView) adView.findViewById(R.id.ad_logo_imageview)));
        }
        // 关闭事件
        adView.findViewById(R.id.ad_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.warn("<信息流>点击关闭广点通(自渲染)广告.");
                // The close button empties the container itself and reports onAdClosed before
                // release, because release sets the listener to null.
                if(container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdClosed();
                }
                release();
            }
        });
        // 绑定数据
        ViewGroup adBtnContainer = adView.findViewById(R.id.native_container_layout);
        List<View> clickableViews = new ArrayList<>();
        // Only the native_container_layout view is given to bindAdToView as a clickable view.
        clickableViews.add(adBtnContainer);
        adData.bindAdToView(activity.getApplicationContext(), ((NativeAdContainer) adView.findViewById(com.zzdm.ad.R.id.native_ad_container)), null, clickableViews);
        if(listener != null) {
            // onAdShown receives the inflated ad view as soon as it is bound, before the SDK's
            // exposure callback, which is only logged.
            listener.onAdShown(adView);
        }
        // The event listener is attached after binding; a display error reports its code, or -1
        // and an empty message when adError is null, and then releases.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdLogger.info("<信息流>加载广点通(自渲染)广告曝光.");
            }

            @Override
            public void onADClicked() {
                AdLogger.info("<信息流>加载广点通(自渲染)广告点击.");
                if(listener != null) {
                    listener.onClick(new TextView(activity));
                }
            }

            @Override
            public void onADError(AdError adError) {
                AdLogger.info("<信息流>加载广点通(自渲染)广告展示失败:{}, {}",
                        adError != null ? adError.getErrorCode() : "-1",
                        adError != null ? adError.getErrorMsg() : "NULL");
                if(listener != null) {
                    listener.onAdLoadFailed(adError != null ? adError.getErrorCode() : -1,
                            adError != null ? adError.getErrorMsg() : "");
                }
                release();
            }

            @Override
            public void onADStatusChanged() {
                AdLogger.info("<信息流>加载广点通(自渲染)广告状态变化");
            }
        });
    }

    /**
     * 注销广告
     */
    public void release() {
        AdLogger.warn("<信息流>广点通(自渲染)广告被销毁了");
        // adData is destroyed and set to null first, so a repeat call only logs and resets fields;
        // once the container is null, a later renderAd takes its early-failure path.
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        activity = null;
        posId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        this.listener = null;
    }

}
