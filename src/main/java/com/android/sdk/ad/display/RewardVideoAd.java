/*
 * Requests a rewarded video from the com.qq.e SDK and shows it as soon as it loads, forwarding
 * show, reward, close and failure to VideoAdListener. loadAd creates the RewardVideoAD and starts
 * the load; onADLoad calls showAD. Close and error both call destroy, which only drops references.
 */
package com.android.sdk.ad.display;

import android.app.Activity;
import android.content.Context;

import com.android.sdk.ad.AdManager.VideoAdListener;
import com.android.sdk.ad.common.log.AdLogger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通-激励视频广告
 * 
 */
public class RewardVideoAd {
	private Context context;
	private String appId;
	private String slotId;
	
	private RewardVideoAD rewardAd;
	
	private VideoAdListener listener;
	
	public RewardVideoAd(Activity activity, String appId, String slotId, VideoAdListener listener) {
		// Only the application context is kept.
		this.context = activity.getApplicationContext();
		this.appId = appId;
		this.slotId = slotId;
		this.listener = listener;
	}

	public void loadAd() {
		AdLogger.info("<视频>开始请求广点通激励视频广告:{}, {}", appId, slotId);
		
		rewardAd = new RewardVideoAD(context, appId, slotId, new RewardVideoADListener() {

			@Override
			public void onVideoComplete() {
				AdLogger.info("<视频>广点通激励视频广告播放完成.");
			}

			@Override
			public void onVideoCached() {
				AdLogger.info("<视频>广点通激励视频广告素材缓存成功.");
			}

			@Override
			public void onADLoad() {
				AdLogger.info("<视频>广点通激励视频广告加载完成.");
				// rewardAd is null if destroy ran before loading finished; the ad is then not
				// shown and cleanup simply repeats.
				if (rewardAd != null) {
					rewardAd.showAD();
                } else {
                	destroy();
                }
			}

			@Override
			public void onADExpose() {
				AdLogger.info("<视频>广点通激励视频广告曝光成功.");
			}

			@Override
			public void onADClose() {
				AdLogger.info("<视频>广点通激励视频广告关闭.");
				if (listener != null) {
					listener.onAdClosed();
				}
				destroy();
			}

			@Override
			public void onADClick() {
				AdLogger.info("<视频>广点通激励视频广告点击.");
			}

			@Override
			public void onError(AdError arg0) {
				AdLogger.error("<视频>广点通激励视频广告加载失败:{}, {}", arg0 != null ? arg0.getErrorCode() : "NULL", arg0 != null ? arg0.getErrorMsg() : "NULL");
				if (listener != null) {
					// onAdFailed takes no arguments, so the error code and message reach only the
					// log.
					listener.onAdFailed();
				}
				destroy();
			}

			@Override
			public void onReward() {
				AdLogger.info("<视频>广点通激励视频广告触发奖励.");
				if (listener != null) {
					// Rewards are reported separately from closing, so onAdRewarded can arrive
					// before onAdClosed.
					listener.onAdRewarded();
				}
			}

			@Override
			public void onADShow() {
				AdLogger.info("<视频>广点通激励视频广告展示成功.");
				if (listener != null) {
					listener.onAdShown();
				}
			}
			
		});
		
		rewardAd.loadAD();
	}
	
	/**
	 * Clears fields only and makes no call on the SDK object; calling it again just nulls the same
	 * fields.
	 */
	public void destroy() {
		AdLogger.error("<视频>广点通激励视频广告被销毁了");
		context = null;
		slotId = null;
		listener = null;
		rewardAd = null;
	}

}
