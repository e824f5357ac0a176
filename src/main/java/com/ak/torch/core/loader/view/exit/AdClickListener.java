/*
 * Handles a tap on the ad content of the exit overlay: it reports the click to the ad, notifies
 * the listener, requests the next ad and closes the overlay.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

import com.ak.base.app.AppContext;

final class AdClickListener implements View.OnClickListener {
    final ExitAdView adView;

    AdClickListener(ExitAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // activityRef.get() returns null once the activity is collected, so performClick can
        // receive null here; the view's downPoint and upPoint are passed along with it.
        adView.ad.performClick(adView.activityRef.get(), adView, adView.downPoint, adView.upPoint);
        AppContext.post(new AdClickTask(this));

        // controller is null after the view is released, and then no new ad request is made.
        if (adView.controller != null)
            adView.controller.loadAd();

        // This closes the overlay, through renderContent and then dismiss.
        adView.renderContent();
    }
}
