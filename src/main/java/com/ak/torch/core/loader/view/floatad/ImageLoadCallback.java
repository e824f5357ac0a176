/*
 * Handles the end of image preloading. It either builds the content view and records the show
 * time, or posts a failure runnable.
 */
package com.ak.torch.core.loader.view.floatad;

import com.ak.base.app.AppContext;
import com.ak.base.image.LoadCallback;

import java.util.ArrayList;

final class ImageLoadCallback implements LoadCallback {
    final FloatAdManager outer;

    ImageLoadCallback(FloatAdManager outer) {
        this.outer = outer;
    }

    @Override
    public final void onLoaded(ArrayList<String> urls) {
        if (outer.destroyed) {
            return;
        }
        // Identity check: only the list this manager currently holds counts. A result for a list
        // that load cleared, or that a newer request replaced, is ignored.
        if (outer.imageUrls == null || outer.imageUrls != urls) {
            return;
        }
        outer.contentView = FloatAdContentView.create(AppContext.getContext(), outer.activityRef, outer.ad, outer.listener);
        if (outer.contentView == null) {
            AppContext.post(new CreateViewFailRunnable(this));
        } else {
            String adSpaceIdStr = outer.adSpace.getAdSpaceId();
            // The time is saved here, after the view exists, and this is the value the daily limit
            // in load reads back.
            AppContext.getPreferences("torch_sdk_config").edit().putLong("float_show_time_" + adSpaceIdStr, System.currentTimeMillis()).apply();
            AppContext.post(new AdReadyRunnable(this));
        }
    }

    @Override
    public final void onLoadFailed() {
        if (outer.destroyed) {
            return;
        }
        AppContext.post(new ImageLoadFailRunnable(this));
    }
}
