/*
 * Receives the ad request result for a FloatAdManager. On success it stores the first controller,
 * extracts that ad's image URLs and starts preloading them, with the manager's image callback
 * waiting for the result. On failure, or when the ad has no image URL, it posts a runnable that
 * reports to the listener.
 */
package com.ak.torch.core.loader.view.floatad;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.loader.view.NativeAdView;

import java.util.List;

final class AdRequestCallback implements LoadListener<Object> {
    final FloatAdManager outer;

    AdRequestCallback(FloatAdManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(final Object data) {
        List<AdController> controllers = (List<AdController>) data;
        // Late responses after destroy are dropped, because fields such as adSpace are null by
        // then.
        if (outer.destroyed) {
            return;
        }
        // Only index 0 is read, which matches the single ad the manager asks for; an empty list
        // would throw here.
        outer.ad = controllers.get(0);
        outer.imageUrls = NativeAdView.parseImageUrls(outer.ad);
        if (outer.imageUrls.size() > 0) {
            ImageLoader.preload(outer.imageUrls, outer.imageCallback);
        } else {
            AppContext.post(new NoImageRunnable(this));
        }
    }

    @Override
    public final void onFailure(final int adCode, final String msg) {
        if (outer.destroyed) {
            return;
        }
        AppContext.post(new FailureNotifyRunnable(this, adCode, msg));
    }

}
