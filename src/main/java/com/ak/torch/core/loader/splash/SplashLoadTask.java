/*
 * Load task for one splash request. load asks AdProvider for a requester and keeps it on the
 * loader so the timeout can cancel it. The success and failure callbacks stop the loader's timer,
 * then deliver a result only if this task is still active and wins tryMarkRequested.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.load.AdLoadTask;
import com.ak.torch.core.loader.CancellableAdRequester;
import com.ak.torch.core.provider.AdProvider;

final class SplashLoadTask extends AdLoadTask<ExtendedAdController> {
    final SplashAdLoader splashAdLoader;

    SplashLoadTask(SplashAdLoader splashAdLoader, AdRequest request) {
        super(request);
        this.splashAdLoader = splashAdLoader;
    }

    @Override
    protected final void load(AdRequest request) {
        splashAdLoader.adLoader = (CancellableAdRequester) AdProvider.getInstance().create(102010, request, splashAdLoader.adType, this);
    }

    @Override
    public final void onSuccess(Result<ExtendedAdController> result) {
        // The timer is cancelled before the race check, so a late success still stops a pending
        // timeout.
        if (splashAdLoader.timer != null) {
            splashAdLoader.timer.cancel();
            splashAdLoader.timer.purge();
            splashAdLoader.timer = null;
        }
        // Both must hold; a result arriving after a timeout or after the task finished is dropped.
        if (splashAdLoader.tryMarkRequested(getRequest().getRequestId()) && isActive()) {
            finish();
            super.onSuccess(result);
            splashAdLoader.reportSplashCost(true, result.data.getAdSource().getTracker());
            AppContext.post(new SplashSuccessNotifier(this, result));
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        if (splashAdLoader.timer != null) {
            splashAdLoader.timer.cancel();
            splashAdLoader.timer.purge();
            splashAdLoader.timer = null;
        }
        super.onFailure(errorCode, errorMessage);

        if (isActive()) {
            finish();
            // Here finish runs before the race check, so the task ends even when the timeout
            // already reported.
            if (splashAdLoader.tryMarkRequested(getRequest().getRequestId())) {
                splashAdLoader.reportSplashCost(false, null);
                AppContext.post(new ErrorNotifier(splashAdLoader, errorCode, getErrorMessage()));
            }
        }
    }
}
