/*
 * Loads one template-rendered native feed ad from the com.qq.e SDK, wraps it in a RelativeLayout,
 * renders it and attaches it to the caller's container. Load, show, click, close and failure are
 * reported through AdListener. loadAd builds a NativeExpressAD whose anonymous listener handles
 * the rest of the lifecycle. No-fill, render failure and close all end in destroy, which releases
 * the SDK view and clears the container and every held reference on the UI thread.
 */
package com.android.sdk.ad.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.AdManager.AdListener;
import com.android.sdk.ad.common.log.AdLogger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通-展示横幅广告信息流广告
 * 
 */
public class ExpressBannerAd {
	private String appId;
	private String slotId;
	private ViewGroup container;
	
	private NativeExpressAD nativeAd;
	private NativeExpressADView expressView;
	
	private Activity activity;
	private AdListener listener;
	
	public ExpressBannerAd(Activity activity, String appId, String slotId, ViewGroup container, AdListener listener) {
		this.activity = activity;
		this.appId = appId;
		this.slotId = slotId;
		this.container = container;
		this.listener = listener;
	}

	public void loadAd() {
		AdLogger.info("<信息流>调用展示广点通(模版)广告接口:{}, {}", appId, slotId);
		
		// FULL_WIDTH by AUTO_HEIGHT asks for an ad as wide as its parent, with height set by the
		// ad content. The callbacks read this instance's fields when they fire, so they see any
		// later clearing done by destroy.
		nativeAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, slotId, new NativeExpressAD.NativeExpressADListener() {

			@Override
			public void onRenderSuccess(NativeExpressADView arg0) {
				AdLogger.info("<信息流>渲染广点通(模版)广告成功:{}", arg0);
			}

			@Override
			public void onRenderFail(NativeExpressADView arg0) {
				AdLogger.error("<信息流>渲染广点通(模版)广告失败:{}", arg0);
				if (listener != null) {
					// Render failure goes to onAdLoadFailed with code -1, a different listener
					// method from the onAdFailed used when there is no fill.
					listener.onAdLoadFailed(-1, "渲染失败");
				}
				destroy();
			}

			@Override
			public void onNoAD(AdError arg0) {
				AdLogger.error("<信息流>加载广点通(模版)广告失败:{}", arg0 != null ? arg0.getErrorCode() : "NULL", arg0 != null ? arg0.getErrorMsg() : "NULL");
				if (listener != null) {
					// If the SDK passes no error object, AdManager.CODE_FAILED and the text "NULL"
					// stand in for its code and message.
					listener.onAdFailed(arg0 != null ? arg0.getErrorCode() : AdManager.CODE_FAILED, arg0 != null ? arg0.getErrorMsg() : "NULL");
				}
				destroy();
				
			}

			@Override
			public void onADOpenOverlay(NativeExpressADView arg0) {
				AdLogger.info("<信息流>点击广点通(模版)广告打开落地页:{}", arg0);
			}

			@Override
			public void onADLoaded(List<NativeExpressADView> arg0) {
				AdLogger.info("<信息流>加载广点通(模版)广告完成:{}", arg0 != null ? arg0.size() : "NULL");
                // A null or empty result list is treated as no fill, reported and torn down like
                // onNoAD.
                if (arg0 == null || arg0.isEmpty()) {
                    if (listener != null) {
                    	listener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    }
                    
                    destroy();
                    return;
                }
                
                if (listener != null) {
                	// Success is reported before rendering, so a later onRenderFail can still
                	// follow a load the listener already saw.
                	listener.onAdLoaded("SDK_0001");
                }
                
                // Only the first view is used; loadAD below asks for a single ad.
                expressView = arg0.get(0);
                
                RelativeLayout main = new RelativeLayout(activity.getApplicationContext());
                main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                
                main.addView(expressView);
                // Rendering is requested after the view sits in the wrapper; its outcome arrives
                // in onRenderSuccess or onRenderFail.
                expressView.render();
                
                if (listener != null) {
                	// The listener receives the wrapper layout, not the raw ad view, before the
                	// wrapper is added to any container.
                	listener.onAdShown(main);
                }
                
                // With a null container, placing the wrapper is left to the listener that received
                // it in onAdShown.
                if (container != null) {
                	container.setVisibility(View.VISIBLE);
                	container.addView(main);
                }
			}

			@Override
			public void onADExposure(NativeExpressADView arg0) {
				AdLogger.info("<信息流>曝光广点通(模版)广告:{}", arg0);
			}

			@Override
			public void onADClosed(NativeExpressADView arg0) {
				AdLogger.info("<信息流>关闭广点通(模版)广告:{}", arg0);
				if (listener != null) {
                	listener.onAdClosed();
                }
				destroy();
			}

			@Override
			public void onADClicked(NativeExpressADView arg0) {
				AdLogger.info("<信息流>点击广点通(模版)广告:{}", arg0);
				if (listener != null) {
                	listener.onClick(arg0);
                }
			}

			@Override
			public void onADLeftApplication(NativeExpressADView arg0) {
				AdLogger.info("<信息流>点击广点通(模版)广告离开App:{}", arg0);
			}

			@Override
			public void onADCloseOverlay(NativeExpressADView arg0) {
				AdLogger.info("<信息流>点击广点通(模版)广告关闭落地页:{}", arg0);
			}
		});
		
		// auto-play policy 0, muted
		nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());

		// Requests a count of one ad; results come back through onADLoaded or onNoAD.
		nativeAd.loadAD(1);
	}

	/**
	 * Teardown is posted to the UI thread because it touches views. If activity is already null it
	 * does nothing, so repeated calls after the first has run are no-ops.
	 */
	private void destroy() {
        if (null != activity) {
        	activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdLogger.info("<信息流>注销广点通(模版)广告");
			        if (null != nativeAd) {
			        	nativeAd = null;
			        }
			        
			        if (null != expressView) {
			        	// The SDK view is destroyed before the reference is dropped so its own
			        	// resources are released.
			        	expressView.destroy();
			        	expressView = null;
			        }
			        
			        activity = null;
			        slotId = null;
			        
			        if (null != container) {
			        	// removeAllViews clears every child of the container, not only the wrapper
			        	// this class added.
			        	container.removeAllViews();
			        	container = null;
			        }
			        
			        listener = null;
				}
			});
        }
    }

}
