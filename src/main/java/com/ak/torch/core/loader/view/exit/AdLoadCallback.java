/*
 * Receives the result of the ad request started by ExitAdController.loadAd. It keeps the first ad
 * and its image URLs on the controller and starts image preloading, or posts an empty or error
 * task. Each callback returns early once the controller is destroyed.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.view.NativeAdView;
import com.ak.torch.base.listener.LoadListener;

import java.util.List;

final class AdLoadCallback implements LoadListener<Object> {
    final ExitAdController controller;

    AdLoadCallback(ExitAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast. The list must be non-empty, since get(0) below takes its first entry.
        List<AdController> adDataList = (List<AdController>) data;
        if (controller.destroyed)
            return;

        controller.adData = adDataList.get(0);
        // A fresh list is stored here. AdViewLoadListener compares it by reference to the list the
        // image loader hands back.
        controller.imageUrls = NativeAdView.parseImageUrls(controller.adData);

        if (controller.imageUrls.size() > 0)
            ImageLoader.preload(controller.imageUrls, controller.adLoadListener);
        else
            AppContext.post(new LoadEmptyTask(this));
    }

    @Override
    public void onFailure(int errorCode, String error) {
        if (controller.destroyed)
            return;

        AppContext.post(new LoadErrorTask(this, errorCode, error));
    }
}
