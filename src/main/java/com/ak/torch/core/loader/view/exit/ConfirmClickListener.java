/*
 * Handles the exit button. It detaches the view from the controller, starts removing the overlay
 * and posts ConfirmTask to report the close and release the view.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.View;

import com.ak.base.app.AppContext;

final class ConfirmClickListener implements View.OnClickListener {
    final ExitAdView adView;

    ConfirmClickListener(ExitAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // controller is null after release, so taps on a released view do nothing.
        if (adView.controller != null) {
            adView.controller.clearView();
            adView.dismiss();
            AppContext.post(new ConfirmTask(this));
        }
    }
}
