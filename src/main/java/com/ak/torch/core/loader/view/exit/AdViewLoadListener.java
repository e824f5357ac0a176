/*
 * Runs when image preloading finishes. It builds the exit overlay view from the controller's
 * current ad and texts, posts a loaded, shown or failed notification, and swaps the new view in as
 * the controller's adView.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.base.app.AppContext;
import com.ak.base.image.LoadCallback;

import java.util.ArrayList;

final class AdViewLoadListener implements LoadCallback {
    final ExitAdController controller;

    AdViewLoadListener(ExitAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded(ArrayList<String> urls) {
        if (controller.destroyed)
            return;

        // Only react to the image list of the latest load request
        if (controller.imageUrls != null && controller.imageUrls == urls) {
            // The comparison above is by reference, not equals. loadAd nulls imageUrls and each
            // onSuccess stores a new list, so a callback for an older request never matches. The
            // texts are copied at this point, so later setMessage calls do not reach this view.
            ExitAdView exitAdView = ExitAdView.create(controller.context, controller.adData,
                    controller.message, controller.exitText, controller.continueText, controller,
                    controller.listener);
            if (exitAdView == null) {
                AppContext.post(new LoadFailTask(this));
                return;
            }

            // With no previous view this is the first load, and onAdLoaded is reported. Otherwise
            // an old view existed: it is released if it is not attached, and the shown task is
            // posted before the new view replaces it.
            if (controller.adView == null)
                AppContext.post(new LoadSuccessTask(this));
            else {
                if (!controller.adView.isAttached())
                    controller.adView.release();
                AppContext.post(new LoadShownTask(this));
            }

            controller.adView = exitAdView;
        }
    }

    @Override
    public void onLoadFailed() {
        if (controller.destroyed)
            return;

        // An image download failure is reported through DownloadFailRunnable, posted through
        // AppContext.
        AppContext.post(new DownloadFailRunnable(this));
    }
}
