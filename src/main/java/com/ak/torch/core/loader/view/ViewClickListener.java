package com.ak.torch.core.loader.view;

import android.view.View;

/** A click on the ad's mark (not on the ad): the view closes without an ad click. */
final class ViewClickListener implements View.OnClickListener {
    private final NativeAdView view;

    ViewClickListener(NativeAdView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Only re-renders the content; no ad click is reported from here.
        view.renderContent();
    }
}
