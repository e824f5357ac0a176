/*
 * Loading goes through an AdLoadTask that stores the one loaded ad. show() hands that ad's source
 * to a new RewardLauncher with this object as callback. The launcher's callbacks are then
 * forwarded to the ad and the listener.
 */
package com.ak.torch.core.loader.view.reward2;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.callback.AdCallback;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.RewardListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.provider.AdProvider;
import com.ak.torch.shell.adspace.AdSpace;

/**
 * A rewarded video: loads one ad over the reward platforms (action 102017); show() opens the
 * video page (RewardLauncher), whose events reach the listener on the main thread.
 */
public final class RewardAdImpl implements RewardAd, AdCallback {
    private final Activity activity;
    private final AdSpace adSpace;
    /**
     * Passed unchanged to AdProvider with each request.
     */
    private final boolean isPlayLoading;
    private RewardListener listener;
    private ExtendedAdController ad;
    private LoadTask task;

    public RewardAdImpl(Activity activity, AdSpace adSpace, RewardListener listener, boolean isPlayLoading) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.isPlayLoading = isPlayLoading;
    }

    @Override
    public void load() {
        // Cleared first, so show() during a new load does nothing until that load succeeds.
        ad = null;
        task = new LoadTask(new AdRequest(5).withAdInfo(adSpace).withMaxCount(1).withPlatforms(PlatformSupport.getRewardPlatforms()));
        task.start();
    }

    @Override
    public void show() {
        // Does nothing until a load has succeeded, and again after destroy().
        if (ad == null) return;
        new RewardLauncher(activity, ad.getAdSource()).registerCallback(this);
    }

    @Override
    public void destroy() {
        if (task != null) task.finish();
        listener = null;
        ad = null;
    }

    @Override
    public void onViewBound(final View view) {
        // Hops to the main thread; ad and listener are read there, so a destroy() in between skips
        // both.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad != null) ad.show(view);
                if (listener != null) listener.onAdShow();
            }
        });
    }

    @Override
    public void onEvent(int event, int value) {
        // Only event 0x52 is forwarded, as onAdClick; every other event, and the value, are
        // dropped.
        if (event == 0x52 && listener != null) listener.onAdClick();
    }

    @Override
    public void onRewarded(boolean rewarded) {
        // The close carries the launcher's reward flag unchanged.
        if (listener != null) listener.onAdClose(rewarded);
    }

    @Override
    public void onProgress(int elapsedMs) {
        if (ad != null) ad.setProgress(elapsedMs);
    }

    @Override
    public void onTouch(final View view, Point screenSize, Point windowSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The click passes null for both points.
                if (ad != null) ad.performClick(activity, view, null, null);
            }
        });
    }

    private final class LoadTask extends AdLoadTask<ExtendedAdController> {
        LoadTask(AdRequest request) {
            super(request);
        }

        @Override
        protected void load(AdRequest request) {
            AdProvider.getInstance().create(102017, request, activity, this, RewardAdImpl.this, isPlayLoading);
        }

        @Override
        public void onSuccess(Result<ExtendedAdController> result) {
            // A result that arrives after destroy() or after this task finished is dropped.
            if (!isActive()) return;
            finish();
            // Stored before onAdLoaded, so a show() called from that callback finds the ad.
            ad = result.data;
            if (listener != null) listener.onAdLoaded();
        }

        @Override
        public void onFailure(int code, String message) {
            super.onFailure(code, message);
            // Same guard as in onSuccess, applied after the base handling.
            if (!isActive()) return;
            finish();
            if (listener != null) listener.onAdFailed(code, message);
        }
    }
}
