/*
 * Performs the splash request for one SplashAdLoader and writes the outcome back into it. load
 * asks AdProvider for a requester. onSuccess stores the controller, its duration and its video URL
 * on the owner, updates the ad cache, renders, and posts SplashLoadedRunnable. onFailure posts
 * SplashErrorRunnable instead, and both callbacks act only while the task is active.
 */
package com.ak.torch.core.loader.view.splash;

import java.io.IOException;

import com.ak.base.app.AppContext;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.loader.AdRequester;
import com.ak.torch.core.provider.AdProvider;

final class SplashLoadTask extends AdLoadTask<ExtendedAdController> {

    final SplashAdLoader owner;

    SplashLoadTask(SplashAdLoader owner, AdRequest request) {
        super(request);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Result<ExtendedAdController> result) {
        if (!isActive()) {
            return;
        }
        finish();
        super.onSuccess(result);
        // The owner's fields must be set before isReady and render below, because both read
        // owner.ad rather than the result.
        this.owner.ad = result.data;
        if (this.owner.ad != null) {
            // optInt and optString give 0 and an empty string for a missing key, which getDuration
            // turns into its fallback.
            this.owner.duration = this.owner.ad.getJson().optInt("duration");
            this.owner.videoUrl = this.owner.ad.getJson().optString("video");
        }
        // A video ad is cached under the ad space id with the source's retry limit; any other
        // result removes that cache entry.
        if (owner.isReady()) {
            if (this.owner.ad.getAdSource() != null && this.owner.ad.getAdSource().getBaseAd() != null) {
                BaseAd baseAd = this.owner.ad.getAdSource().getBaseAd();
                try {
                    AdBeanCache.save(this.owner.shellAd.getAdSpaceId(), baseAd, this.owner.ad.getAdSource().getMaxRetry());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                AdBeanCache.remove(this.owner.shellAd.getAdSpaceId());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only result codes 1, 2 and 3 render; for any other code the loaded callback still fires,
        // with no new view built.
        if (result.code == 1 || result.code == 2 || result.code == 3) {
            this.owner.render(this.owner.ad);
        }
        // Posted after render so that, in mode 2, the new splashView is already set when the
        // runnable passes it to the listener.
        AppContext.post(new SplashLoadedRunnable(this));
    }

    @Override
    public final void onFailure(int errorCode, String description) {
        super.onFailure(errorCode, description);
        if (isActive()) {
            finish();
            AppContext.post(new SplashErrorRunnable(this, errorCode));
        }
    }

    @Override
    protected final void load(AdRequest request) {
        // The owner's title and subtitle are read at this point, so values set later do not reach
        // the requester; in mode 2 the activity is null.
        AdRequester requester = (AdRequester) AdProvider.getInstance()
                .create(102009, request.withMaxCount(6),
                        this.owner.activity, this.owner.title,
                        this.owner.subtitle, this, this.owner.adListener);
        if (requester != null) {
            requester.request();
        } else {
            fail(request.getPlatformId(), false, 1104002, "not support the ad type.");
        }
    }
}
