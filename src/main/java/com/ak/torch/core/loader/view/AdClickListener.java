/*
 * Passes a click on the host view to the ad, along with the host's activity and its recorded down
 * and up points. It then posts a follow-up task and re-renders the host.
 */
package com.ak.torch.core.loader.view;

import android.view.View;

import com.ak.base.app.AppContext;

final class AdClickListener implements View.OnClickListener {
    final NativeAdView host;

    AdClickListener(NativeAdView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.ad.performClick(this.host.activityRef.get(), this.host, this.host.downPoint, this.host.upPoint);
        AppContext.post(new PostClickTask(this));
        this.host.renderContent();
    }
}
