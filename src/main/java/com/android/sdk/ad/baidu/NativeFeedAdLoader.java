/*
 * Requests one self-rendered Baidu feed ad for a slot and draws it into a caller-supplied
 * container. load builds the loader with a listener: success reports onAdLoaded and passes the
 * list to render, error reports onAdFailed and calls destroy. render takes the first response,
 * inflates sdk_native_layout into the container, fills the texts and images, wires click and close
 * handlers, hands the container to response.a and reports onAdShown. destroy is the shared
 * teardown reached from failure, image error and close, and it nulls context, slot, container and
 * callback, so each instance serves one ad.
 */
package com.android.sdk.ad.baidu;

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
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * 信息流广告加载
 */
public class NativeFeedAdLoader {

    private Context context;
    private String slotId;
    private ViewGroup container;
    private AdManager.AdListener callback;

    /**
     * Kept in a field so destroy can call loader.a() on it.
     */
    private com.baidu.mobad.feeds.a loader;
    /**
     * The chosen ad; the image click listener reads it later.
     */
    private NativeResponse response;

    /**
     * 手机屏幕宽高较小值
     */
    private int minScreenSide;

    public NativeFeedAdLoader(Context context, String slotId, ViewGroup container,
                              AdManager.AdListener callback) {
        this.context = context;
        this.slotId = slotId;
        this.container = container;
        this.callback = callback;

        // Index 0 and 1 are used as the two screen sides; taking the smaller gives the same image
        // width in either orientation.
        int[] screenWH = ScreenUtils.getScreenSize(this.context);
        this.minScreenSide = Math.min(screenWH[0], screenWH[1]);
    }

    public void load() {
        // Results arrive only through these two listener methods; load itself returns before any
        // of them run.
        this.loader = new com.baidu.mobad.feeds.a(context, slotId, new com.baidu.mobad.feeds.a.b() {
            @Override
            public void a(List<NativeResponse> nativeResponses) {
                AdLogger.debug("<信息流>加载百度(自渲染)广告完成:{}", (nativeResponses != null ? nativeResponses.size() : "NULL"));

                if (callback != null) {
                    // Loaded is reported before render runs, so a listener can get onAdLoaded
                    // followed by onAdLoadFailed when the list turns out empty.
                    callback.onAdLoaded("SDK_0002");
                }

                render(nativeResponses);
            }

            @Override
            public void a(NativeErrorCode nativeErrorCode) {
                AdLogger.debug("<信息流>加载百度(自渲染)广告失败:{}, {}", nativeErrorCode,
                        (nativeErrorCode != null ? nativeErrorCode.name() : "NULL"));

                if (callback != null) {
                    // The error enum's name, or "NULL", becomes the failure message.
                    callback.onAdFailed(AdManager.CODE_FAILED, (nativeErrorCode != null ? nativeErrorCode.name() : "NULL"));
                }

                destroy();
            }
        });

        com.baidu.mobad.feeds.d requestParameters = new com.baidu.mobad.feeds.d.a().c(1).a();

        this.loader.a(requestParameters);

        AdLogger.debug("<信息流>加载百度(自渲染)广告开始:{}", this.slotId);
    }

    private void render(List<NativeResponse> nativeResponses) {
        // Also catches a success that arrives after destroy has nulled the container; with the
        // callback already null, that case only logs and tears down again.
        if (nativeResponses == null || nativeResponses.isEmpty() || container == null) {
            AdLogger.warn("<信息流>创建百度(自渲染)广告View失败, 广告信息:{}, 广告容器:{}", nativeResponses, container);
            if (callback != null) {
                callback.onAdLoadFailed(-1, "");
            }

            destroy();
            return;
        }

        //1.简单处理, 选择第一个广告使用
        this.response = nativeResponses.get(0);
        AdLogger.debug("<信息流>选中百度(自渲染)广告:{}, {}, {}, {}, {}, {}", this.response.a(), this.response.b(),
                this.response.c(), this.response.d(), this.response.i(), this.response.h());

        //2.加载百度广告布局文件
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout attributes from the XML are not applied;
        // the container's default params are used by addView.
        final View nativeView = mInflater.inflate(R.layout.sdk_native_layout, null, false);
        container.addView(nativeView);
        container.setVisibility(View.VISIBLE);

        //3.广告标题
        TextView titleTV = (TextView) nativeView.findViewById(R.id.ad_title_textview);
        titleTV.setText(this.response.a());

        //4.广告描述
        TextView descTV = (TextView) nativeView.findViewById(R.id.ad_desc_textview);
        descTV.setText(this.response.b());

        //5.广告大图
        int imgW = this.response.e();
        int imgH = this.response.f();

        //计算图片的实际大小
        int showW = this.minScreenSide - DensityUtils.dp2px(context, 17) * 2;
        int showH = 0;

        // Height keeps the image's aspect ratio. Example: a 1280x720 image at showW 978 gives 978
        // / 1280 * 720 = 550.125, cut to 550. If either size is missing, showH stays 0.
        if (imgW > 0 && imgH > 0) {
            showH = (int) ((float) showW / (float) imgW * (float) imgH);
        }

        //5.1 通过LayoutParams来改变广告大图布局的宽高
        RelativeLayout bigImageLayout = (RelativeLayout) nativeView.findViewById(R.id.ad_big_image_layout);
        // The params class must match the parent of ad_big_image_layout in sdk_native_layout, and
        // the RelativeLayout params below must match the image's parent.
        LinearLayout.LayoutParams bigImageLayoutLP = new LinearLayout.LayoutParams(showW, showH);
        bigImageLayout.setLayoutParams(bigImageLayoutLP);

        //5.2 广告大图
        ImageView bigImageView = (ImageView) nativeView.findViewById(R.id.ad_big_imageview);
        bigImageView.setLayoutParams(new RelativeLayout.LayoutParams(showW, showH));
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.debug("<信息流>点击百度(自渲染)广告:{}", v);

                // The click is passed to response.b(v) before the caller's listener sees it.
                if (response != null) {
                    response.b(v);
                }

                if (callback != null) {
                    callback.onClick(v);
                }
            }
        });

        String dImageUrl = this.response.d();
        if (!TextUtils.isEmpty(dImageUrl)) {
            RequestCreator creator = Picasso.with(context).load(Uri.parse(dImageUrl));

            // Resize only when both sizes are known, so a 0 height never reaches Picasso.
            if (showW > 0 && showH > 0) {
                creator.resize(showW, showH);
            }

            creator.into(bigImageView, new com.squareup.picasso.Callback() {

                @Override
                public void onSuccess() {
                    AdLogger.debug("<信息流>加载百度(自渲染)广告图片成功.");
                }

                @Override
                public void onError() {
                    AdLogger.debug("<信息流>加载百度(自渲染)广告图片失败.");

                    if (callback != null) {
                        callback.onAdLoadFailed(-1, "加载广告图片失败");
                    }

                    // This error can come after onAdShown has already been reported, and it then
                    // removes the shown view.
                    destroy();
                }
            });
        }

        //6.广告Logo地址
        String logoUrl = this.response.i();
        if (!TextUtils.isEmpty(logoUrl)) {
            RequestCreator creator = Picasso.with(context).load(this.response.i());
            ImageView logoImageView = (ImageView) nativeView.findViewById(R.id.ad_logo_imageview);
            creator.into(logoImageView);
        }

        //7.广告品牌图标地址
        String iconUrl = this.response.c();
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestCreator creator = Picasso.with(context).load(this.response.c());
            ImageView iconImageView = (ImageView) nativeView.findViewById(R.id.ad_icon_imageview);
            creator.into(iconImageView);
        }

        //8.广告关闭按钮显示
        ImageView closeBtn = (ImageView) nativeView.findViewById(R.id.ad_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.warn("<橫幅>点击关闭百度(自渲染)广告.");
                if (container != null) {
                    // The callback is used before destroy runs, because destroy nulls it.
                    container.removeAllViews();
                }

                if (callback != null) {
                    callback.onAdClosed();
                }

                destroy();
            }
        });

        //9.注册视图
        if (this.response != null) {
            // Registers the whole container, not just the inflated view.
            this.response.a(container);
        }

        if (callback != null) {
            // The listener receives the inflated ad view, not the container.
            callback.onAdShown(nativeView);
        }
    }

    public void destroy() {
        AdLogger.warn("<信息流>百度(自渲染)广告被销毁了");

        // The loader is not cleared, so each later call runs loader.a() again.
        if (loader != null) {
            loader.a();
        }

        this.context = null;
        this.slotId = null;

        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }

        this.callback = null;
    }
}
