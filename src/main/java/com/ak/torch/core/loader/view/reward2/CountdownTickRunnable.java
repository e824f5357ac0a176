package com.ak.torch.core.loader.view.reward2;

import android.view.View;

/** A countdown second passed: the button shows and cannot close the ad yet. */
final class CountdownTickRunnable implements Runnable {
    private final RewardActivity activity;

    CountdownTickRunnable(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Added only when first needed; adding a view that already has a parent would throw.
        if (activity.countdownButton.getParent() == null) activity.rootLayout.addView(activity.countdownButton);
        activity.countdownButton.setVisibility(View.VISIBLE);
        activity.countdownButton.setClickable(false);
    }
}
