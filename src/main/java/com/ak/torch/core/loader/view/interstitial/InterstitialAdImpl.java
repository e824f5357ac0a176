/*
 * Each load() builds one AdLoadTask that asks AdProvider for a single interstitial; the listener
 * goes to AdProvider with the request, and this class calls it itself only on failure.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;

import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.provider.AdProvider;
import com.ak.torch.shell.adspace.AdSpace;

/**
 * An interstitial over the activity (action 102016): the platform shows it and tells the listener
 * of load, show, click and close; a request that no platform serves reports onAdFailed.
 */
public final class InterstitialAdImpl implements InterstitialAd {
    private final Activity activity;
    private AdSpace adSpace;
    private AdViewListener listener;
    private LoadTask task;

    public InterstitialAdImpl(Activity activity, AdSpace adSpace, AdViewListener listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
    }

    @Override
    public void load() {
        // A load that is still running is left alone, so repeated calls start no second request.
        if (task != null && task.isActive()) return;
        task = new LoadTask(new AdRequest(3).withAdInfo(adSpace).withMaxCount(1).withPlatforms(PlatformSupport.getInterstitialPlatforms()));
        task.start();
    }

    @Override
    public void destroy() {
        // Finishing the task makes later onFailure calls fail their isActive check, and clearing
        // the listener stops any event from here on.
        if (task != null) task.finish();
        listener = null;
        adSpace = null;
    }

    private final class LoadTask extends AdLoadTask<ExtendedAdController> {
        LoadTask(AdRequest request) {
            super(request);
        }

        @Override
        protected void load(AdRequest request) {
            AdProvider.getInstance().create(102016, request, activity, this, listener);
        }

        @Override
        public void onSuccess(Result<ExtendedAdController> result) {
            finish();
        }

        @Override
        public void onFailure(int code, String message) {
            super.onFailure(code, message);
            // A failure that arrives after destroy() or after the task finished is not reported.
            if (!isActive()) return;
            // Finished before the listener is called, so a load() made from inside onAdFailed
            // passes the guard in load() and starts anew.
            finish();
            if (listener != null) listener.onAdFailed(code, message);
        }
    }
}
