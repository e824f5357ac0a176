package com.ak.torch.core.loader.view.reward2;

import android.view.View;

/** The close icon of the end page closes the ad. */
final class CloseIconClickListener implements View.OnClickListener {
    private final RewardActivity activity;

    CloseIconClickListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the ad with no check of the countdown.
        activity.finishAd();
    }
}
