/*
 * Handles the continue button: it closes the overlay and, while a controller is still attached,
 * starts loading the next ad so a fresh view is ready for the next show.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

    private ExitAdView adView;

    ContinueClickListener(ExitAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.dismiss();
        if (adView.controller != null)
            adView.controller.loadAd();
    }
}
