package com.ak.torch.core.loader.view.reward2;

import android.view.View;

/** The countdown button, once it reads "关闭", closes the ad. */
final class CountdownClickListener implements View.OnClickListener {
    private final RewardActivity activity;

    CountdownClickListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tick makes the button unclickable, so this runs only after the countdown ends.
        activity.finishAd();
    }
}
