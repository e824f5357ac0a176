/*
 * Loads a rewarded video from the Bytedance open ad SDK and plays it as soon as it arrives. load
 * builds a portrait request; on success, bindAd stores the ad and attaches interaction and
 * download listeners, and only then is showRewardVideoAd called with the stored activity.
 * Interaction events become AdManager.VideoAdListener calls: shown, rewarded, closed on close or
 * skip, and failed on a load or playback error. Each terminal event calls release, which nulls
 * every field, so later events find a null callback and are only logged; an instance supports a
 * single load.
 */
package com.android.sdk.ad.banner;

import android.app.Activity;
import android.content.Context;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 说明　：穿山甲激励视频广告
 */
public class VideoAd {
    /**
     * Application context taken in the constructor; used only to create the SDK loader.
     */
    private Context context;
    private String codeId;
    /**
     * Kept separately because showRewardVideoAd is given the activity itself, not its application
     * context.
     */
    private Activity activity;
    private AdManager.VideoAdListener callback;//广告结果回调
    /**
     * Set by bindAd once an ad loads and cleared by release.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * 穿山甲激励视频广告
     *
     * @param activity 传递激励视频的上下文
     * @param codeId   广告Id
     * @param callback 结果回调
     */
    public VideoAd(Activity activity, String codeId, AdManager.VideoAdListener callback) {
        // Dereferences activity at once, so a null activity fails here rather than in load.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.codeId = codeId;
        this.callback = callback;
    }

    /**
     * Must run before release: after release, codeId and context are null when the request and
     * loader are built.
     */
    public void load() {
        //根据广告位代码id,建立广告请求数据
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("道具") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.VERTICAL)//广告内容方向:竖屏
                .build();

        TTAdNative ttAdNative = AdSdkManager.getAdManager(context)
                .createAdNative(context);//广告加载器

        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the fact of failure reaches the caller; code and message go to the log,
                // because onAdFailed here takes no arguments.
                AdLogger.warn("<视频>拉取穿山甲激励视频广告失败:{}, {}", code, message);
                if (callback != null) {
                    callback.onAdFailed();
                }
                release();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdLogger.warn("<视频>拉取穿山甲激励视频广告成功:{}", ttRewardVideoAd);
                // A null ad means nothing to show: the instance is released, and the caller
                // receives no failure report.
                if (ttRewardVideoAd == null) {
                    release();
                    return;
                }
                // Listeners are attached before showRewardVideoAd so that the show, reward and
                // close events of this showing reach them.
                bindAd(ttRewardVideoAd);
                ttRewardVideoAd.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
                // Showing was already requested in onRewardVideoAdLoad, so this cache event only
                // logs and triggers nothing.
                AdLogger.info("<视频>穿山甲激励视频广告素材缓存成功.");
            }
        });
    }

    /**
     * 绑定穿山甲广告实例(回调函数,交互、下载、视频)
     */
    private void bindAd(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
        //设置广告的交互监听回调
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                //广告展示回调
                AdLogger.info("<视频>穿山甲激励视频广告展示成功.");
                if (callback != null) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                //视频广告点击回调
                AdLogger.info("<视频>穿山甲激励视频广告点击.");
            }

            @Override
            public void onAdClose() {
                //广告关闭回调
                AdLogger.info("<视频>穿山甲激励视频广告关闭.");
                // Closing and skipping both report onAdClosed; if both fire, release has already
                // nulled callback and the second goes unreported.
                if (callback != null) {
                    callback.onAdClosed();
                }
                release();
            }

            // Finishing playback grants nothing by itself; the caller is rewarded only through
            // onRewardVerify.
            @Override
            public void onVideoComplete() {
                //广告播放完成回调
                AdLogger.info("<视频>穿山甲激励视频广告播放完成.");
            }

            @Override
            public void onVideoError() {
                //广告播放错误回调
                AdLogger.warn("<视频>穿山甲激励视频广告播放错误.");
                if (callback != null) {
                    // Playback errors share the argument-less onAdFailed with load errors, so the
                    // caller cannot tell the two apart.
                    callback.onAdFailed();
                }
                release();
            }

            // This maps a passed reward check to onAdRewarded; rewardAmount and rewardName only
            // reach the log.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                //广告触发奖励回调
                AdLogger.warn("<视频>穿山甲激励视频广告触发奖励:" + rewardVerify + ", " + rewardAmount + ", " + rewardName);
                // A false rewardVerify is logged but grants nothing; the instance is not released
                // here, so a later close or skip still reaches the caller.
                if (rewardVerify && callback != null) {
                    callback.onAdRewarded();
                }
            }

            @Override
            public void onSkippedVideo() {
                //视频广告跳过回调
                AdLogger.info("<视频>穿山甲激励视频广告跳过播放.");
                if (callback != null) {
                    callback.onAdClosed();
                }
                release();
            }
        });
        //设置下载监听
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            // Download events are only logged; none reaches the callback or triggers release.
            @Override
            public void onIdle() {
                //下载空闲
                AdLogger.info("<视频>穿山甲激励视频广告下载空闲.");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                //下载中
                AdLogger.info("<视频>穿山甲激励视频广告下载中{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                //下载暂停
                AdLogger.info("<视频>穿山甲激励视频广告下载暂停{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                //下载失败
                AdLogger.warn("<视频>穿山甲激励视频广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                //下载完成
                AdLogger.info("<视频>穿山甲激励视频广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                //安装完成
                AdLogger.info("<视频>穿山甲激励视频广告安装完成:{}, {}", fileName, appName);
            }
        });
    }

    /**
     * 销毁对象
     */
    public void release() {
        AdLogger.warn("<视频>穿山甲激励视频广告被销毁了");
        context = null;
        activity = null;
        codeId = null;
        callback = null;
        // The listeners stay attached to the ad, but each reads callback through this instance, so
        // after this point they only log.
        rewardVideoAd = null;
    }
}
