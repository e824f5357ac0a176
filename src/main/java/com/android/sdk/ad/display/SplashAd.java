/*
 * Shows a splash ad from the com.qq.e SDK inside the caller's container, reporting presentation,
 * dismissal and no fill to AdListener. show only constructs a SplashAD held in a local variable,
 * so no handle to it is kept; no separate load call is made here. None of the callbacks call
 * destroy, so the owner must call it to clear the container and drop references.
 */
package com.android.sdk.ad.display;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.AdManager.AdListener;
import com.android.sdk.ad.common.log.AdLogger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通-开屏广告
 * 
 */
public class SplashAd {
	private String appId;
	private String slotId;
	private ViewGroup container;

	private Activity activity;
	private AdListener listener;
	
	public SplashAd(Activity activity, String appId, String slotId, ViewGroup container, AdListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.slotId = slotId;
		this.container = container;
		this.listener = listener;
	}

	public void show() {
		AdLogger.info("<开屏>调用展示广点通广告接口:{}, {}", appId, slotId);

		SplashAD splashAD = new SplashAD(activity, container, appId, slotId, new SplashADListener() {
			@Override
			public void onADPresent() {
				AdLogger.info("<开屏>展示广点通开屏广告.");
				if (listener != null) {
					// Null is passed because the SDK draws into the container itself, so there is
					// no view to hand over.
					listener.onAdShown(null);
				}
			}

			@Override
			public void onADExposure() {
				AdLogger.info("<开屏>曝光广点通开屏广告.");
			}

			@Override
			public void onADTick(long arg0) {
				// Converts milliseconds left to the nearest second, e.g. 2499 becomes 2 and 2500
				// becomes 3.
				int second = Math.round(arg0 / 1000f);
				AdLogger.info("<开屏>广点通开屏广告倒计时:{} 秒", second);
			}

			@Override
			public void onADDismissed() {
				AdLogger.info("<开屏>关闭广点通开屏广告.");
				if (listener != null) {
					listener.onAdClosed();
				}
			}

			@Override
			public void onNoAD(AdError arg0) {
				AdLogger.error("<开屏>无广点通开屏广告:{}, {}", arg0 != null ? arg0.getErrorCode() : "NULL", arg0 != null ? arg0.getErrorMsg() : "NULL");
				if (listener != null) {
					// A missing error object falls back to AdManager.CODE_FAILED and the text
					// "NULL".
					listener.onAdFailed(arg0 != null ? arg0.getErrorCode() : AdManager.CODE_FAILED, arg0 != null ? arg0.getErrorMsg() : "NULL");
				}
			}

			@Override
			public void onADClicked() {
				AdLogger.info("<开屏>点击广点通开屏广告.");
			}
		});
	}
	
	public void destroy() {
		AdLogger.error("<开屏>广点通广告被销毁了");
		activity = null;
		slotId = null;
		
		// removeAllViews clears every child of the container, including views not added by the
		// SDK.
		if (null != container) {
			container.removeAllViews();
			container = null;
		}
		
		listener = null;
	}
}
