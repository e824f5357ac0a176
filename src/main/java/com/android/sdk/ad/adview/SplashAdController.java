/*
 * Loads one splash ad through a bidding loader, then renders it into the given container either as
 * a full-size video player or as an inflated layout with a downloaded image, a skip button and a
 * countdown. loadAd starts the request; its success callback clears the container and posts to the
 * main thread to choose the video or image path. Each way out (load failure, empty result, missing
 * image URL, image error, skip tap, countdown end, video end or stop) reports to the AdListener
 * and then calls release. release tears down the loader, ad, player and timer and drops most held
 * references. Touch points captured on the image view are shared with the click handler.
 */
package com.android.sdk.ad.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.loader.splash.SplashOptions;
import com.ak.torch.player.VideoEventListener;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;
import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;
import com.android.sdk.ad.common.log.AdLogger;
import com.shuduoduo.xiaoshuo.R;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SplashAdController {
    /**
     * Loader returned by TorchSdk.createBiddingLoader; kept so release can destroy it.
     */
    private SplashOptions adLoader;
    /**
     * The ad delivered to the load callback; null before loading and again after release.
     */
    private ExtendedAdController adInfo;
    /**
     * Video player, created only on the video path; release removes it from the container.
     */
    private VideoPlayerView adView;

    private Activity activity;
    private String adAppId;
    private String adSlot;
    private AdManager.AdListener adListener;
    private ViewGroup container;

    /**
     * Touch coordinates recorded by the touch listener and later passed to performClick; either
     * may still be null if a click arrives without the matching touch event.
     */
    private Point touchUpPoint;
    private Point touchDownPoint;
    private TextView count_down_textview;
    /**
     * Set only by the video listener, so on the image path the countdown's end always closes the
     * splash.
     */
    private boolean isVideoStart = false;
    private CountDownTimer countDownTimer;
    /**
     * Main-thread handler used to render the ad; release sets it to null, so a load result
     * arriving after release posts nothing.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shorter screen side in pixels, for example 1080 on a 1080x1920 screen, used as the image's
     * target width.
     */
    private int screenSize;

    public SplashAdController(Activity activity, String appId, String adSlot,
                              ViewGroup container, AdManager.AdListener adlistener) {
        this.activity = activity;
        this.adAppId = appId;
        this.adSlot = adSlot;
        this.container = container;
        this.adListener = adlistener;
        int[] size = ScreenUtils.getScreenSize(activity.getApplicationContext());
        screenSize = Math.min(size[0], size[1]);
        // The ad space is built from the slot id here and handed to the loader in loadAd.
        akRequest = new AdSpace(adSlot);
    }

    private AdSpace akRequest;
    public void loadAd() {
        AdLogger.info("<开屏>调用展示360广告接口:{}, {}", adAppId, adSlot);
        // The callback may run off the main thread, which is why rendering is posted through
        // mainHandler below.
        adLoader = TorchSdk.createBiddingLoader(activity, akRequest, new LoadListener<ExtendedAdController>() {
            @Override
            public void onSuccess(ExtendedAdController ad) {
                adInfo = ad;
                AdLogger.info("<开屏>加载360广告成功:{}", adInfo != null ? adInfo.getJson() : "NULL");
                // An empty success is treated like a failure: the listener is told there are no
                // ads and everything is torn down.
                if (adInfo == null) {
                    if (adListener != null) {
                        adListener.onAdFailed(AdManager.CODE_FAILED, "no ads");
                    }
                    release();
                } else {
                    if (container != null) {
                        // Clears whatever the container showed before, so the ad view is its only
                        // child.
                        container.removeAllViews();
                    }
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // adInfo is checked again because release may have cleared it
                                // before the posted task runs.
                                if (adInfo != null && adInfo.isVideoAd()) {
                                    showVideoAd();
                                } else {
                                    showImageAd();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                AdLogger.error("<开屏>加载360广告失败:{}, {}", code, message);
                if (adListener != null) {
                    adListener.onAdFailed(code, message);
                }
                release();
            }
        });
        // The 3000 ms timeout must be set before loadSplash starts the request.
        adLoader.setTimeout(3000L);
        adLoader.loadSplash();
    }

    private void showVideoAd() {
        // The player is created only when an ad is present; otherwise this falls through to the
        // image path.
        adView = adInfo != null ? new VideoPlayerView(activity) : null;
        AdLogger.info("<开屏>显示360视频广告:{}, {}", adInfo != null ? adInfo.getVideoUrl() : "NULL", adView);
        if (adView != null) {
            // MATCH_PARENT for width and height, so the video fills the container.
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adView.setEventListener(new VideoEventListener() {
                @Override
                public void onPlayProgress(int progress, int duration) {
                    AdLogger.info("<开屏>缓冲360视频广告完成, 视频总时长:{}", duration);
                    if (adListener != null) {
                        adListener.onAdShown(null);
                    }
                    AdLogger.info("<开屏>360视频广告开始播放.");
                    isVideoStart = true;
                }

                @Override
                public void onCountdown(int progress, int duration) {
                }

                @Override
                public void onAdClicked(int motion) {
                }

                @Override
                public void onAdSkipped(int motion) {
                }

                @Override
                public void releaseVideo(int what) {
                    AdLogger.info("<开屏>360视频广告终止播放, 当前进度:{}", what);
                    skipSplash();
                }

                @Override
                public void onRewardFinished(int playDuration) {
                }

                @Override
                public void onAdCompleted(int playDuration) {
                    AdLogger.info("<开屏>360视频广告播放完成.");
                    skipSplash();
                }
            });
            // Playback begins from the ad's video URL once the listener is attached.
            adView.load(adInfo.getVideoUrl());
        } else {
            showImageAd();
        }
    }

    private void showImageAd() {
        JSONObject adJson = adInfo != null ? adInfo.getJson() : null;
        // optString yields "" when the key is missing and imageUrl is null when there is no JSON,
        // so the empty check below covers both.
        final String imageUrl = adJson != null ? adJson.optString("contentimg", "") : null;
        AdLogger.info("<开屏>显示360广告图片:{}", imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            if (adListener != null) {
                adListener.onAdFailed(AdManager.CODE_FAILED, "image url empty");
            }
            release();
            return;
        }

        boolean isLocal = imageUrl.startsWith("file://");
        boolean isNetwork = imageUrl.startsWith("http://") || imageUrl.startsWith("https://");

        // 计算图片高度
        int imgH = adJson.optInt("h", 0);
        int imgW = adJson.optInt("w", 0);

        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to the container, so the layout fills the
        // container's space.
        final View splashView = inflater.inflate(R.layout.sdk_splash_layout, null, false);
        container.addView(splashView);
        count_down_textview = (TextView) splashView.findViewById(R.id.count_down_time_textview);

        splashView.findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.info("<开屏>点击360广告跳过按钮.");
                if (adInfo != null) {
                    adInfo.close();
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                release();
            }
        });

        final ImageView adImage = (ImageView) splashView.findViewById(R.id.ad_img);
        // Scales the image height to keep the aspect ratio at screen width, for example w=640,
        // h=960 on a 1080 side gives 1080 / 640 * 960 = 1620.
        int newH = (int) (((float) screenSize) / imgW * imgH);
        AdLogger.info("<开屏>加载360广告图片:{}, {}", screenSize, newH);
        // The countdown, impression and click binding start only after the image has actually
        // loaded into the view.
        Picasso.with(activity.getApplicationContext()).load(Uri.parse(imageUrl)).into(adImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                AdLogger.info("<开屏>加载360广告图片成功:{}", imageUrl);
                startCountDown(5000);
                if (adInfo != null) {
                    // The view is handed to the ad for its impression before the click listeners
                    // are bound.
                    adInfo.show(splashView);
                    bindClickListener(splashView);
                }
                if (adListener != null) {
                    adListener.onAdShown(null);
                }
            }

            @Override
            public void onError() {
                AdLogger.info("<开屏>加载360广告图片失败:{}", imageUrl);
                if (adListener != null) {
                    adListener.onAdFailed(AdManager.CODE_FAILED, "load image error");
                }
                release();
            }
        });
    }

    /**
     * Common exit for countdown end, video completion and video stop.
     */
    private void skipSplash() {
        AdLogger.info("<开屏>跳过开屏广告:{}", adInfo);
        if (adListener != null) {
            adListener.onAdClosed();
        }
        release();
    }

    private void bindClickListener(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only down and up positions are kept; the pair describes one tap for
                // performClick.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchUpPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                }
                // Returning false lets the event reach the click listener set below.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.info("<开屏>360广告点击:{}, {}, {}, {}",
                        touchDownPoint != null ? touchDownPoint.x : "NULL",
                        touchDownPoint != null ? touchDownPoint.y : "NULL",
                        touchUpPoint != null ? touchUpPoint.x : "NULL",
                        touchUpPoint != null ? touchUpPoint.y : "NULL");
                if (adInfo != null) {
                    // The recorded touch points go along with the click so the ad can use the tap
                    // position.
                    adInfo.performClick(activity, view, touchDownPoint, touchUpPoint);
                }
                if (adListener != null) {
                    adListener.onClick(v);
                }
            }
        });
    }

    private void startCountDown(long millisInFuture) {
        if (count_down_textview != null) {
            // Shows the whole seconds straight away, for example "5" for 5000 ms, before the first
            // tick.
            count_down_textview.setText(String.valueOf(millisInFuture / 1000));
        }
        // An extra 150 ms keeps each tick's remaining time just above a whole second, so 5000
        // gives 5150 and ticks near 5150, 4150, 3150, 2150 and 1150.
        countDownTimer = new CountDownTimer(millisInFuture + 150, TimeUnit.SECONDS.toMillis(1L)) {
            @Override
            public void onTick(long l) {
                AdLogger.info("<开屏>360广告倒计时:{}, {}", (l - 1000), l);
                if (count_down_textview != null) {
                    // One second is subtracted before rounding, so a tick at 5150 shows
                    // round(4.15) = 4 and the one at 1150 shows 0.
                    count_down_textview.setText(String.valueOf(Math.round((l - 1000) / 1000f)));
                }
            }

            @Override
            public void onFinish() {
                AdLogger.info("<开屏>360广告倒计时结束:{}", isVideoStart);
                if (!isVideoStart) {
                    skipSplash();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Public and guarded by null checks, so it can run more than once, whether from the exits
     * above or from the caller.
     */
    public void release() {
        AdLogger.error("<开屏>360广告被销毁了");
        akRequest = null;
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
        mainHandler = null;
        if (adInfo != null) {
            adInfo.close();
            adInfo = null;
        }
        if (adView != null) {
            // The player releases itself when it leaves the window.
            container.removeView(adView);
            adView = null;
        }
        touchUpPoint = null;
        touchDownPoint = null;
        // Cancelling stops a pending onFinish from calling skipSplash after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        activity = null;
        container = null;
        adAppId = null;
        adListener = null;
    }
}
