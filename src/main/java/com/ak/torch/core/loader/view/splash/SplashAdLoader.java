/*
 * Drives one splash ad request and holds the results that the load task writes back. load builds
 * an AdRequest whose platform list depends on the mode and starts a SplashLoadTask. That task
 * fills ad, duration and videoUrl, then calls render, which builds a SplashOverlay in mode 1 or a
 * SplashAdView in mode 2. Title, subtitle, mute and container are read only when load and render
 * run, so the builder setters must be called before those to take effect.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import com.ak.base.app.AppContext;
import com.ak.base.log.AppLog;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.listener.SplashViewListener;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.shell.adspace.AdSpace;

/**
 * Loader for both splash variants. mode 1 is the splash plus app overlay and needs an activity.
 * mode 2 is the splash plus native view and has no activity. Each loader keeps its own mode.
 */
public final class SplashAdLoader implements SplashAdBuilder, SplashEventListener {

    private boolean mute = false;
    final int mode;
    String title, subtitle;
    /**
     * Written by SplashLoadTask from the ad JSON "duration" key; optInt yields 0 when the key is
     * absent, which getDuration treats as unset.
     */
    int duration = 0;

    Activity activity;
    AdSpace shellAd;
    /**
     * Set by SplashLoadTask.onSuccess to the loaded controller; null before a load completes and
     * after release.
     */
    ExtendedAdController ad;
    private AdLoadTask loader;
    /**
     * Built only by render in mode 2; SplashLoadedRunnable hands it to the native listener.
     */
    SplashAdView splashView;
    AdViewListener adListener;
    SplashViewListener listener;
    /**
     * From the ad JSON "video" key; an empty value makes getDuration use its fallback.
     */
    String videoUrl;
    private WeakReference<Activity> activityRef;
    /**
     * container is passed to SplashOverlay in mode 1, and adView is stored back by the overlay
     * through setAdView.
     */
    private View container, adView;

    /**
     * 开屏+应用接口
     *
     * @param shellAd    开屏+应用id资源对象
     * @param adListener 开屏+应用回调
     */
    public SplashAdLoader(Activity activity,
                          AdSpace shellAd,
                          AdViewListener adListener) {
        this.activity = activity;
        this.adListener = adListener;
        this.shellAd = shellAd;
        // The mode set here is read by load, render and both callback runnables.
        this.mode = 1;
    }

    /**
     * 开屏+原生接口
     *
     * @param shellAd  开屏+原生id资源对象
     * @param listener 开屏+原生回调
     */
    public SplashAdLoader(AdSpace shellAd, SplashViewListener listener) {
        this.listener = listener;
        this.shellAd = shellAd;
        this.mode = 2;
    }

    @Override
    public final void load() {
        // Both modes share request type 7 and a cap of 6; only the platform list below depends on
        // the mode.
        AdRequest request = new AdRequest(7)
                .withAdInfo(shellAd)
                .withMaxCount(6);
        if (this.mode == 1) {
            request.withPlatforms(PlatformSupport.getNativePlatforms());
        }
        if (this.mode == 2) {
            request.withPlatforms(PlatformSupport.getIconPlatforms());
        }
        this.loader = new SplashLoadTask(this, request);
        this.loader.start();
    }

    @Override
    public final void release() {
        // With both listeners cleared, any SplashLoadedRunnable or SplashErrorRunnable that runs
        // later skips its callback, since each checks its listener for null.
        this.adListener = null;
        this.listener = null;
        this.shellAd = null;
        this.activity = null;
        this.loader = null;
        this.ad = null;
    }

    @Override
    public final SplashAdBuilder setTitle(String headTitle) {
        this.title = headTitle;
        return this;
    }

    @Override
    public final SplashAdBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public final SplashAdBuilder setMute(boolean mute) {
        this.mute = mute;
        return this;
    }

    @Override
    public final boolean isReady() {
        // True only after a load produced a video ad; SplashLoadTask uses it to decide whether to
        // cache the ad, and getAdView hides the view otherwise.
        return this.ad != null && this.ad.isVideoAd();
    }

    @Override
    public final int getDuration() {
        // Falls back to 5 when no duration came back or there is no video URL, and stores that
        // value, so a JSON duration of 15 with an empty video URL returns 5 on this and every
        // later call.
        if (duration == 0 || TextUtils.isEmpty(this.videoUrl)) {
            duration = 5;
        }
        return duration;
    }

    @Override
    public final void setContainer(View container) {
        this.container = container;
    }

    @Override
    public final View getAdView() {
        return isReady() ? this.adView : null;
    }

    @Override
    public final void setAdView(View view) {
        this.adView = view;
    }

    public final void render(ExtendedAdController adController) {
        // Called from SplashLoadTask.onSuccess after it has stored the controller; mode 2 reads
        // the ad field rather than the argument, so that store must come first.
        switch (this.mode) {
            case 1:
                // The overlay gets only a weak reference, so it does not keep the activity from
                // being collected.
                this.activityRef = new WeakReference<>(activity);
                new SplashOverlay(this.activityRef, adController, this.title, this.subtitle, this.container, this.adListener, this.mute, this);
                break;
            case 2:
                if (ad.isReady()) {
                    AppLog.debug("这是一条视频广告");
                    this.splashView = new SplashAdView(AppContext.getContext(), ad, this.listener, this.mute);
                } else {
                    this.splashView = new SplashAdView(AppContext.getContext(), ad, this.listener);
                }
                break;
        }
    }
}
