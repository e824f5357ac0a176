/*
 * Loads one native ad for a slot through a TorchSdk loader and shows its image as a banner in the
 * caller's container. load starts the loader; on success onAdsLoaded takes the first ad, inflates
 * the banner layout, sizes it to the screen's short side and has Picasso fetch the image, telling
 * the ad and the caller it was shown only when the image arrives. setupClickHandlers passes the
 * recorded touch points to the ad on click. destroy releases the loader and ad and drops the
 * activity, container and callback; it runs after a load failure, an image error or a close.
 */
package com.android.sdk.ad.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.AdLoader;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;
import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAd {

    private Activity activity;

    private String appId;
    private String slotId;

    /**
     * Slot request built in the constructor and handed to the loader; it is null if construction
     * failed or after destroy.
     */
    private AdSpace request;
    /**
     * Created on the first load call and reused by later ones until destroy.
     */
    private AdLoader loader;

    /**
     * The first ad of the loaded list, the one that is shown, clicked and closed.
     */
    private AdController adData;
    private ViewGroup container;
    private AdManager.AdListener callback;

    /**
     * Shorter screen side in pixels, so the banner spans the width in either orientation; it is 0
     * if the constructor's try failed.
     */
    private int screenWidth;

    //触摸的起始点和结束点
    private Point pressDownPoint;
    private Point pressUpPoint;

    public BannerAd(Activity activity, String appId, String slotId, ViewGroup container, AdManager.AdListener callback) {
        this.activity = activity;
        this.appId = appId;
        this.slotId = slotId;
        this.container = container;
        this.callback = callback;

        // A failure here is only logged: request stays null and screenWidth 0, so the sizes
        // computed below are 0 too.
        try {
            int[] scrSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
            screenWidth = Math.min(scrSize[0], scrSize[1]);
            request = new AdSpace(slotId);
        } catch (Throwable e) {
            AdLogger.error("<横幅>初始化360广告接口异常:{}", e);
        }
    }

    /**
     * 广告开始加载
     */
    public void load() {
        AdLogger.info("<横幅>调用展示360广告接口:{}, {}", appId, slotId);
        if (loader == null) {
            loader = TorchSdk.createAdLoader(activity, new LoadListener<List<AdController>>() {
                @Override
                public void onSuccess(List<AdController> ads) {
                    AdLogger.info("<横幅>加载360广告完成:{}", ads != null ? ads.size() : "NULL");
                    onAdsLoaded(ads);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    AdLogger.error("<横幅>加载360广告失败:{}, {}", errorCode, errorMsg);
                    if(callback != null) {
                        callback.onAdFailed(errorCode, errorMsg);
                    }
                    // destroy nulls the callback, so nothing further from this object reaches the
                    // caller.
                    BannerAd.this.destroy();
                }
            }, request);
        }
        loader.start();
    }

    private void onAdsLoaded(List<AdController> ads) {
        // An empty result or a missing container ends here with onAdFailed, and nothing is
        // inflated.
        if (ads == null || ads.isEmpty() || container == null) {
            AdLogger.error("<横幅>创建360广告View失败, 广告信息:{}, 广告容器:{}", ads, container);
            if(callback != null) {
                callback.onAdFailed(AdManager.CODE_FAILED, "ads is empty");
            }
            return;
        }

        adData = ads.get(0);
        JSONObject json = adData.getJson();
        AdLogger.info("<横幅>挑选到要展示的360广告信息:{}", json);
        // The image comes from contentimg, else from the url of the first entry in imgs; a first
        // entry that is not an object yields null, which the empty check below rejects.
        String imgUrl = json.optString("contentimg", "");
        if(TextUtils.isEmpty(imgUrl)) {
            JSONArray jsonArray = null;
            if (json.has("imgs")) {
                jsonArray = json.optJSONArray("imgs");
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject object = jsonArray.optJSONObject(0);
                imgUrl = object != null ? object.optString("url", "") : null;
                AdLogger.info("<横幅>从多图中获取第一张图片作为360广告图片:{}", imgUrl);
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            AdLogger.error("<横幅>360广告图片链接为空, 不展示.");
            if(callback != null) {
                callback.onAdFailed(AdManager.CODE_FAILED, "image is empty");
            }
            return;
        }

        // onAdLoaded fires before the image is fetched, so a later image error is reported
        // separately through onAdLoadFailed.
        if(callback != null) {
            callback.onAdLoaded("SDK_0004");
        }

        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size comes only from the layout params set below.
        final View adView = inflater.inflate(R.layout.sdk_banner_layout, null, false);

        container.addView(adView);
        container.setVisibility(View.VISIBLE);

        int adImgWidth = json.optInt("w", 0);
        int adImgHeight = json.optInt("h", 0);

        // Height keeps the image's aspect ratio at full width: with screenWidth 1080 and an image
        // of 640 by 100, 1080 / 640 * 100 = 168.75, truncated to 168. If w or h is missing it
        // stays 0.
        int realHeight = 0;
        if(adImgWidth > 0 && adImgHeight > 0) {
            realHeight = (int) ((float) screenWidth / adImgWidth * adImgHeight);
        }
        adView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, realHeight));

        ImageView adImageView = (ImageView) adView.findViewById(R.id.ad_img);

        RequestCreator creator = Picasso.with(activity.getApplicationContext()).load(Uri.parse(imgUrl));
        // A resize is requested only when both sizes are known.
        if(screenWidth > 0 && realHeight > 0) {
            creator.resize(screenWidth, (int) ((float) screenWidth / adImgWidth * adImgHeight));
        }
        creator.into(adImageView, new Callback() {
            @Override
            public void onSuccess() {
                AdLogger.info("<横幅>加载360广告图片成功.");
                // The ad records its impression only once the image is on screen; the null check
                // covers a destroy that ran while the image was loading.
                if(adData != null) {
                    adData.show(adView);
                }

                if(callback != null) {
                    callback.onAdShown(adView);
                }
            }

            @Override
            public void onError() {
                AdLogger.error("<橫幅>加载360广告图片失败.");
                if(callback != null) {
                    callback.onAdLoadFailed(-1, "load image error");
                }
                BannerAd.this.destroy();
            }
        });

        final ImageView closeBtn = (ImageView) adView.findViewById(R.id.ad_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.error("<橫幅>点击关闭360广告.");
                // Empties the whole container, including any other views the caller placed in it,
                // then closes the ad before destroy drops it.
                if (container != null) {
                    container.removeAllViews();
                }

                if(adData != null) {
                    adData.close();
                }

                if(callback != null) {
                    callback.onAdClosed();
                }
                BannerAd.this.destroy();
            }
        });

        setupClickHandlers(adView);
    }

    private void setupClickHandlers(final View adView) {
        // Records where a touch went down and up so the click can pass them to the ad; returning
        // false lets the click listener still run.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressDownPoint = new Point((int) event.getX(), (int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    pressUpPoint = new Point((int) event.getX(), (int) event.getY());
                }
                return false;
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.info("<横幅>360广告点击:{}, {}, {}, {}",
                        pressDownPoint != null ? pressDownPoint.x : "NULL",
                        pressDownPoint != null ? pressDownPoint.y : "NULL",
                        pressUpPoint != null ? pressUpPoint.x : "NULL",
                        pressUpPoint != null ? pressUpPoint.y : "NULL");
                // After destroy these fields are null, so a click on a view that is still attached
                // only logs.
                if(adData != null) {
                    adData.performClick(activity, adView, pressDownPoint, pressUpPoint);
                }
                if(callback != null) {
                    callback.onClick(v);
                }
            }
        });
    }

    /**
     * The null checks make a repeated call harmless, since each step skips what an earlier call
     * already cleared.
     */
    public void destroy() {
        AdLogger.error("<横幅>360广告被销毁了");
        request = null;
        if(loader != null) {
            loader.destroy();
            loader = null;
        }
        if(adData != null) {
            adData.close();
            adData = null;
        }
        pressUpPoint = null;
        pressDownPoint = null;
        activity = null;
        appId = null;
        container = null;
        callback = null;
    }
}
