/*
 * Loads a template (express) interstitial through the ad SDK, lets the SDK render it and places
 * the rendered view into the caller's container. load() computes the requested width and starts
 * the request. Its callback keeps the first ad, binds the interaction and download listeners and
 * then triggers rendering. The rendered view replaces the container's contents only when rendering
 * succeeds. release() destroys the kept ad and nulls every field, so an instance serves one load.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.AdManager.AdListener;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲插屏模板类
 */
public class TemplateInterstitialAd {

	private TTAdNative adNative;
	private Activity activity;
	private String codeId;
	private ViewGroup container;
	private AdListener listener;

	/**
	 * Kept so that release() can destroy it; non-null only between a successful load and
	 * release().
	 */
	private TTNativeExpressAd expressAd;

	public TemplateInterstitialAd(final Activity activity, final String codeId,ViewGroup container,
			AdListener listener) {
		this.activity = activity;
		this.codeId = codeId;
		this.container = container;
		this.listener = listener;
	}

	public void load() {
		int[] size = ScreenUtils.getScreenSize(activity);
		// Worked example: a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px, which
		// converts to 320 dp and is passed as the requested template width.
		float containerWidth = (float) size[0] - ScreenUtils.dp2px(activity, 40F);
		int width = ScreenUtils.px2dp(activity, containerWidth);

		AdLogger.info("<插屏>调用展示穿山甲(模版)广告接口:{}", codeId);
		adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());
		// Three ads are requested, but only the first one is bound and rendered.
		final AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setAdCount(3)
				.setExpressViewAcceptedSize(width, 0)	 //单位dp
				.setImageAcceptedSize(640, 320)
				.build();

		adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				AdLogger.warn("<插屏>加载穿山甲(模版)广告失败:{}, {}", code, message);
				// The container is cleared here before the listener runs; release() would clear it
				// again afterwards.
				if (container != null) container.removeAllViews();
				if (listener != null) listener.onAdFailed(code, message);
				release();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				AdLogger.warn("<插屏>加载穿山甲(模版)广告完成:{}", (ads != null) ? ads.size() : "NULL");
				if(ads == null || ads.size() == 0) {
					if (listener != null) listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
					release();
					return;
				}

				// onAdLoaded fires once the ad data arrives, before rendering, so it can come
				// before a later render failure.
				if (listener != null) listener.onAdLoaded("SDK_0003");

				expressAd = ads.get(0);

				// Binding must happen before render() so that the render success or failure
				// callbacks reach this listener.
				bindExpressAd(expressAd);
				expressAd.render();
			}
		});
	}

	/** 在需要展示的位置填充模板广告 */
	private void bindExpressAd(TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				AdLogger.info("<插屏>点击穿山甲(模版)广告:{}", type);
				// Unlike the self-rendered class, a click does not release the ad.
				if (listener != null) listener.onClick(view);
			}

			@Override
			public void onAdShow(View view, int type) {
				AdLogger.info("<插屏>展示穿山甲(模版)广告:{}", type);
				if (listener != null) listener.onAdShown(view);
			}

			@Override
			public void onRenderFail(View view, String msg, int code) {
				AdLogger.warn("<插屏>渲染穿山甲(模版)广告失败:{}, {}", code, msg);
				// Only releases; the listener gets no failure callback, since release() nulls it.
				release();
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				AdLogger.info("<插屏>渲染穿山甲(模版)广告成功:{}, {}", width, height);
				// The null check covers a release() that has already run, for example after a load
				// error.
				if (container != null) {
					container.removeAllViews();
					container.addView(view);
				}
			}
		});

		// Only download-type ads get a download listener, and it only logs.
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				AdLogger.info("<插屏>穿山甲(模版)广告开始下载.");
			}
			@Override
			public void onDownloadActive(long l, long l1, String s, String s1) {
				AdLogger.info("<插屏>穿山甲(模版)广告下载中:{}, {}, {}, {}", l, l1, s, s1);
			}
			@Override
			public void onDownloadPaused(long l, long l1, String s, String s1) {
				AdLogger.warn("<插屏>穿山甲(模版)广告下载暂停:{}, {}, {}, {}", l, l1, s, s1);
			}
			@Override
			public void onDownloadFailed(long l, long l1, String s, String s1) {
				AdLogger.warn("<插屏>穿山甲(模版)广告下载失败:{}, {}, {}, {}", l, l1, s, s1);
			}
			@Override
			public void onInstalled(String s, String s1) {
				AdLogger.info("<插屏>穿山甲(模版)广告安装完成:{}, {}", s, s1);
			}
			@Override
			public void onDownloadFinished(long l, String s, String s1) {
				AdLogger.info("<插屏>穿山甲(模版)广告下载完成:{}, {}, {}", l, s, s1);
			}
		});
	}

	protected void release() {
		// The ad is destroyed first, while the reference is still held; a second call finds it
		// null and skips this step.
		if (expressAd != null) {
			expressAd.destroy();
			expressAd = null;
		}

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
