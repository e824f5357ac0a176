/*
 * Loads one self-rendered interstitial ad through the ad SDK and lays out its first image inside
 * the caller's container. load() requests the ad, and its callback inflates the layout, sizes the
 * image box, wires the close button and swaps the view into the container. bindInteraction() then
 * registers that view for clicks and impressions. Each terminal event (load error, empty result,
 * close, click) reports to the listener and then calls release(), which clears the container and
 * nulls every field. An instance is therefore single-use, because load() dereferences activity,
 * which release() has set to null.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.AdManager.AdListener;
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
 * 穿山甲插屏自渲染广告类
 */
public class InterstitialAd {

	/**
	 * Created per load() call and dropped by release().
	 */
	private TTAdNative adNative;
	private Activity activity;
	private String codeId;
	private ViewGroup container;
	private AdListener listener;

	public InterstitialAd(final Activity activity, final String codeId, ViewGroup container,
			AdListener listener) {
		this.activity = activity;
		this.codeId = codeId;
		this.container = container;
		this.listener = listener;
	}

	public void load() {
		AdLogger.info("<插屏>调用展示穿山甲(自渲染)广告接口:{}", codeId);
		// The application context is passed instead of the activity, so the ad client does not
		// hold the activity; the activity is still used below for inflation, Glide and downloads.
		adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(690, 388)
				.setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
				.setAdCount(1)
				.build();
		adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
			@Override
			public void onError(int code, String message) {
				AdLogger.warn("<插屏>加载穿山甲(自渲染)广告失败:{}, {}", code, message);
				if (listener != null) listener.onAdFailed(code, message);
				release();
			}

			/**
			 * 展示广告
			 */
			@Override
			public void onNativeAdLoad(List<TTNativeAd> ads) {
				AdLogger.info("<插屏>加载穿山甲(自渲染)广告成功:{}", (ads != null) ? ads.size() : "NULL");
				try {
					// Only the first ad is used, matching the count of 1 requested above.
					TTNativeAd ad = (ads != null && !ads.isEmpty()) ? ads.get(0) : null;
					// An ad without any image cannot be drawn by this layout, so it is reported as
					// a failure just like an empty result.
					if (ad == null || ad.getImageList() == null || ad.getImageList().isEmpty()) {
						if (listener != null) listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
						release();
						return;
					}

					TTImage image = ad.getImageList().get(0);
					AdLogger.info("<插屏>穿山甲(自渲染)广告图片:{}, {}, {}", image.getImageUrl(), image.getWidth(), image.getHeight());

					int[] screenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
					// Width and height both take the shorter screen side, so the canvas is square
					// and sized by the portrait width even in landscape.
					int canvasWidth = Math.min(screenSize[0], screenSize[1]);
					final int canvasHeight = Math.min(screenSize[0], screenSize[1]);
					View interstitialView = LayoutInflater.from(activity)
							.inflate(R.layout.sdk_interstitial_layout, container, false);
					interstitialView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, canvasHeight));
					// Worked example: on a 1080x2340 screen the canvas is 1080 and adWidth is 918;
					// a 690x388 image gives a box height of (918/690)*388 = 516.2, cast to 516.
					// When the width is 0 the division is skipped and the height wraps content.
					int adWidth = (int) (canvasWidth * 0.85F);
					interstitialView.findViewById(R.id.layout_ad_container).setLayoutParams(new RelativeLayout.LayoutParams(adWidth, image.getWidth() > 0
							? (int) ((float) adWidth / image.getWidth() * image.getHeight()) : RelativeLayout.LayoutParams.WRAP_CONTENT));
					ImageView closeBtn = (ImageView) interstitialView.findViewById(R.id.ad_close_btn);
					closeBtn.setVisibility(View.VISIBLE);
					closeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener is told before release() nulls it.
							if (listener != null) listener.onAdClosed();
							release();
						}
					});
					ImageView adImg = (ImageView) interstitialView.findViewById(R.id.ad_img);
					Glide.with(activity).load(image.getImageUrl()).into(adImg);

					// Whatever the container held before is replaced by this ad view.
					container.removeAllViews();
					container.addView(interstitialView);
					if (ad.getAdLogo() != null)
						((ImageView) interstitialView.findViewById(R.id.ad_logo_imageview)).setImageBitmap(ad.getAdLogo());
					// Download ads need the activity to start the app download; dial, browser and
					// landing-page ads need nothing extra, and any other type is only logged.
					switch (ad.getInteractionType()) {
						case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
							ad.setActivityForDownloadApp(activity);
							break;
						case TTAdConstant.INTERACTION_TYPE_DIAL:
						case TTAdConstant.INTERACTION_TYPE_BROWSER:
						case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
							break;
						default:
							AdLogger.warn("<插屏>穿山甲(自渲染)广告交互类型异常:{}", ad.getInteractionType());
					}
					bindInteraction(ad, (ViewGroup) interstitialView);
					// Reported only after the view is attached and registered for interaction.
					if (listener != null) listener.onAdLoaded("SDK_0003");
				} catch (Throwable e) {
					// Any failure while building the view is only logged; no listener callback and
					// no release() follow.
					AdLogger.warn("<插屏>穿山甲(自渲染)广告展示异常:{}", e);
				}
			}
		});
	}

	/**广告交互响应*/
	private void bindInteraction(TTNativeAd ad, ViewGroup container) {
		// Download progress callbacks only log and never reach the listener.
		if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			ad.setDownloadListener(new TTAppDownloadListener() {
				@Override
				public void onIdle() {
					AdLogger.info("<横幅>穿山甲(自渲染)广告开始下载.");
				}
				@Override
				public void onDownloadActive(long l, long l1, String s, String s1) {
					AdLogger.info("<横幅>穿山甲(自渲染)广告下载中:{}, {}, {}, {}", l, l1, s, s1);
				}
				@Override
				public void onDownloadPaused(long l, long l1, String s, String s1) {
					AdLogger.warn("<横幅>穿山甲(自渲染)广告下载暂停:{}, {}, {}, {}", l, l1, s, s1);
				}
				@Override
				public void onDownloadFailed(long l, long l1, String s, String s1) {
					AdLogger.warn("<横幅>穿山甲(自渲染)广告下载失败:{}, {}, {}, {}", l, l1, s, s1);
				}
				@Override
				public void onInstalled(String s, String s1) {
					AdLogger.info("<横幅>穿山甲(自渲染)广告安装完成:{}, {}", s, s1);
				}
				@Override
				public void onDownloadFinished(long l, String s, String s1) {
					AdLogger.info("<横幅>穿山甲(自渲染)广告下载完成:{}, {}, {}", l, s, s1);
				}
			});
		}

		// The whole ad view is both the click area and the creative area, so a tap anywhere
		// triggers a click callback.
		List<View> clickViewList = new ArrayList<>();
		clickViewList.add(container);
		List<View> creativeViewList = new ArrayList<>();
		creativeViewList.add(container);
		ad.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
			@Override
			public void onAdClicked(View view, TTNativeAd ad) {
				AdLogger.info("<横幅>穿山甲(自渲染)广告点击:{}", ad);
				if (listener != null) listener.onClick(view);
				// A click ends the interstitial: release() clears the host container.
				release();
			}
			@Override
			public void onAdCreativeClick(View view, TTNativeAd ad) {
				AdLogger.info("<横幅>穿山甲(自渲染)广告点击创意按钮:{}", ad);
				if (listener != null) listener.onClick(view);
				release();
			}
			@Override
			public void onAdShow(TTNativeAd ad) {
				AdLogger.info("<横幅>穿山甲(自渲染)广告展示:{}", ad);
				// Passes the SDK's own view for the ad, or null when no ad object is given.
				if (listener != null) listener.onAdShown(ad != null ? ad.getAdView() : null);
			}
		});
	}

	/**
	 * Running it again does no harm, since the container is cleared only while it is non-null and
	 * listener calls everywhere are null-checked.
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
