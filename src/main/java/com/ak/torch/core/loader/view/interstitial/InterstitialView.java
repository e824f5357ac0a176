/*
 * Client-facing interstitial ad that registers a fixed set of creative sizes on its ad slot and
 * starts at most one InterstitialLoader per load cycle. It relays ad events to the client's
 * AdViewListener. Loaded and failed events, whether from the loader or from this class's own
 * listener methods, reach the client through small Callable tasks run on the main thread, while
 * show, close and click events are forwarded directly. The package-private fields are shared state
 * read by the loader and those tasks. destroy clears the ad data, so a ShowAdTask that runs
 * afterwards reports nothing.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.common.task.TaskExecutor;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdDataHolder;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.shell.adspace.AdSpace;

public final class InterstitialView implements AdViewListener, ModeAwareView {
    int mode;
    private AdLoadTask loader;
    AdDataHolder adData;
    Activity activity;
    private AdSpace adSlot;
    FrameLayout container;
    AdViewListener callback;

    public InterstitialView(Activity activity, AdSpace adSlot, AdViewListener callback, FrameLayout container) {
        this.activity = activity;
        this.adSlot = adSlot;
        this.container = container;
        this.callback = callback;
        // Registers twelve width and height pairs on the slot, once per view, before any load can
        // run.
        adSlot.addSize(720, 1080);
        adSlot.addSize(1200, 627);
        adSlot.addSize(480, 800);
        adSlot.addSize(728, 90);
        adSlot.addSize(720, 480);
        adSlot.addSize(720, 360);
        adSlot.addSize(720, 240);
        adSlot.addSize(300, 250);
        adSlot.addSize(720, 1280);
        adSlot.addSize(720, 405);
        adSlot.addSize(150, 200);
        adSlot.addSize(200, 200);
    }

    @Override
    public final void load() {
        // A non-null loader makes further calls do nothing until onAdClose or destroy clears it.
        if (this.loader == null) {
            // With no slot but a listener, the error is reported on the calling thread and no
            // loader is made, so a later load can try again.
            if (this.adSlot == null && this.callback != null) {
                this.callback.onAdFailed(11000016, "请添加广告位ID");
            } else {
                // Asks for at most one ad, limited to the platform list the config provides for
                // splash ads.
                this.loader = new InterstitialLoader(this, new AdRequest(3).withAdInfo(this.adSlot).withMaxCount(1).withPlatforms(PlatformSupport.getSplashPlatforms()));
                this.loader.start();
            }
        }
    }

    @Override
    public final void destroy() {
        // The inner ad object is released before the holder reference is dropped.
        if (this.adData != null) {
            this.adData.adData.release();
            this.adData = null;
        }

        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }

        this.adSlot = null;
        // Clearing the loader lets a later load call start a fresh one.
        this.loader = null;
    }

    @Override
    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAdShow() {
        if (this.hasCallback()) {
            this.callback.onAdShow();
        }

    }

    @Override
    public final void onAdClose() {
        if (this.hasCallback()) {
            this.callback.onAdClose();
            // Resetting the loader after a close lets the next load fetch a new ad.
            this.loader = null;
        }

    }

    @Override
    public final void onAdClick() {
        if (this.hasCallback()) {
            this.callback.onAdClick();
        }

    }

    @Override
    public final void onAdLoaded(String message) {
        // Posted so the client listener runs on the main thread whatever thread reports the load.
        TaskExecutor.runOnMainThread(new MessageTask(this, message));
    }

    @Override
    public final void onAdFailed(int code, String message) {
        TaskExecutor.runOnMainThread(new FailureTask(this, code, message));
    }

    private boolean hasCallback() {
        return this.callback != null;
    }
}
