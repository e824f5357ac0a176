/*
 * Loads one native ad for a slot through a TorchSdk loader and shows it in the caller's container
 * as a feed item with title, description and a large image. load starts the loader; on success
 * onAdsLoaded takes the first ad, fills the feed layout, sizes the image to the screen's short
 * side minus side margins and has Picasso fetch it, telling the ad and the caller it was shown
 * once the image arrives. setupClickHandlers passes the recorded touch points to the ad on click.
 * destroy releases the loader and ad and drops the activity, container and callback after an image
 * error or a close.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.nativead.AdLoader;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;
import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.android.sdk.ad.dsp.framework.util.DensityUtils;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedAd {

    private Activity activity;

    private String appId;
    private String slotId;

    private AdSpace request;
    /**
     * Created on the first load and reused afterwards; a load failure does not destroy it, so load
     * can be called again on the same object.
     */
    private AdLoader loader;

    /**
     * First ad of the loaded list, the one that is shown, clicked and closed.
     */
    private AdController adData;
    private ViewGroup container;
    private AdManager.AdListener callback;

    /**
     * Shorter screen side in pixels, the base from which the image width is derived.
     */
    private int screenWidth;

    //触摸的起始点和结束点
    private Point pressDownPoint;
    private Point pressUpPoint;

    public FeedAd(Activity activity, String appId, String slotId, ViewGroup container, AdManager.AdListener callback) {
        this.activity = activity;
        this.appId = appId;
        this.slotId = slotId;
        this.container = container;
        this.callback = callback;

        // Unlike the banner constructor, this is not wrapped in a try, so an error getting the
        // screen size propagates out of the constructor.
        int[] scrSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
        screenWidth = Math.min(scrSize[0], scrSize[1]);

        request = new AdSpace(slotId);
    }

    public void load() {
        AdLogger.info("<信息流>加载360广告开始:{}, {}", appId, slotId);
        if (loader == null) {
            loader = TorchSdk.createAdLoader(activity, new LoadListener<List<AdController>>() {
                @Override
                public void onSuccess(List<AdController> ads) {
                    AdLogger.info("<信息流>加载360广告完成:{}", ads != null ? ads.size() : "NULL");
                    onAdsLoaded(ads);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // The failure is only reported; the loader and all references are kept.
                    AdLogger.error("<信息流>加载360广告失败:{}, {}", errorCode, errorMsg);
                    if(callback != null) {
                        callback.onAdFailed(errorCode, errorMsg);
                    }
                }
            }, request);
        }
        loader.start();
    }

    private void onAdsLoaded(List<AdController> ads) {
        // No ads or no container: report onAdFailed and inflate nothing.
        if (ads == null || ads.isEmpty() || container == null) {
            AdLogger.error("<信息流>创建360广告View失败, 广告信息:{}, 广告容器:{}", ads, container);
            if(callback != null) {
                callback.onAdFailed(AdManager.CODE_FAILED, "ads is empty");
            }
            return;
        }

        adData = ads.get(0);

        JSONObject json = adData.getJson();
        AdLogger.info("<信息流>挑选到要展示的360广告信息:{}", json);
        // Image URL from contentimg, else the url of the first imgs entry; a first entry that is
        // not an object gives null, which the empty check below rejects.
        String imgUrl = json.optString("contentimg", "");
        if(TextUtils.isEmpty(imgUrl)) {
            JSONArray jsonArray = null;
            if (json.has("imgs")) {
                jsonArray = json.optJSONArray("imgs");
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject object = jsonArray.optJSONObject(0);
                imgUrl = object != null ? object.optString("url", "") : null;
                AdLogger.info("<信息流>从多图中获取第一张图片作为360广告图片:{}", imgUrl);
            }
        }
        if (TextUtils.isEmpty(imgUrl)) {
            AdLogger.error("<信息流>360广告图片链接为空, 不展示.");
            if(callback != null) {
                callback.onAdFailed(AdManager.CODE_FAILED, "image is empty");
            }
            return;
        }

        // Sent before the image is fetched; an image error later arrives as onAdLoadFailed.
        if(callback != null) {
            callback.onAdLoaded("SDK_0004");
        }

        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View adView = inflater.inflate(R.layout.sdk_native_layout, null, false);
        container.addView(adView);

        container.setVisibility(View.VISIBLE);

        TextView titleTextView = (TextView) adView.findViewById(R.id.ad_title_textview);
        // A missing title or desc shows as empty text rather than failing.
        titleTextView.setText(json.optString("title", ""));

        TextView descTextView = (TextView) adView.findViewById(R.id.ad_desc_textview);
        descTextView.setText(json.optString("desc", ""));

        int adImgWidth = json.optInt("w", 0);
        int adImgHeight = json.optInt("h", 0);

        // Image width is the short side less 17 dp on each side. Example: screenWidth 1080 with
        // dp2px(17) returning 51 gives 978; a 690 by 388 image then gets 978 / 690 * 388 = 549.95,
        // truncated to 549. Without w and h the height stays 0.
        int realImgWidth = screenWidth - DensityUtils.dp2px(activity.getApplicationContext(), 17) * 2;
        int realImgHeight = 0;
        if(adImgWidth > 0 && adImgHeight > 0) {
            realImgHeight = (int) ((float) realImgWidth / adImgWidth * adImgHeight);
        }

        RelativeLayout imageLayout = (RelativeLayout) adView.findViewById(R.id.ad_big_image_layout);
        // The holder and the image view get the same size; the image view also has a 15 dp top
        // margin inside the holder.
        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(realImgWidth, realImgHeight));

        ImageView adImageView = (ImageView) adView.findViewById(R.id.ad_big_imageview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realImgWidth, realImgHeight);
        params.setMargins(0, DensityUtils.dp2px(activity.getApplicationContext(), 15), 0, 0);
        adImageView.setLayoutParams(params);

        RequestCreator creator = Picasso.with(activity.getApplicationContext()).load(Uri.parse(imgUrl));
        // A resize is requested only when both dimensions are known.
        if(realImgWidth > 0 && realImgHeight > 0) {
            creator.resize(realImgWidth, realImgHeight);
        }
        creator.into(adImageView, new Callback() {
            @Override
            public void onSuccess() {
                AdLogger.info("<信息流>加载360广告图片成功.");
                // The ad records its impression only after the image is in place; the null check
                // covers a destroy during the fetch.
                if(adData != null) {
                    adData.show(adView);
                }

                if(callback != null) {
                    callback.onAdShown(adView);
                }
            }

            @Override
            public void onError() {
                AdLogger.error("<信息流>加载360广告图片失败.");
                if(callback != null) {
                    callback.onAdLoadFailed(-1, "load image error");
                }
                FeedAd.this.destroy();
            }
        });

        final ImageView closeBtn = (ImageView) adView.findViewById(R.id.ad_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdLogger.error("<信息流>点击关闭360广告.");
                // Removes every child of the container, not just this ad's view.
                if (container != null) {
                    container.removeAllViews();
                }

                if(adData != null) {
                    adData.close();
                }

                if(callback != null) {
                    callback.onAdClosed();
                }
                FeedAd.this.destroy();
            }
        });

        setupClickHandlers(adView);
    }

    private void setupClickHandlers(final View adView) {
        // Keeps the last down and up positions for performClick; returning false lets the click
        // listener still fire.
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
                AdLogger.info("<信息流>360广告点击:{}, {}, {}, {}",
                        pressDownPoint != null ? pressDownPoint.x : "NULL",
                        pressDownPoint != null ? pressDownPoint.y : "NULL",
                        pressUpPoint != null ? pressUpPoint.x : "NULL",
                        pressUpPoint != null ? pressUpPoint.y : "NULL");
                // After destroy these fields are null, so clicks on a view that is still attached
                // only log.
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
     * Frees the loader and ad and clears the stored references; the null checks make a second call
     * harmless.
     */
    public void destroy() {
        AdLogger.error("<信息流>360广告被销毁了");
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
