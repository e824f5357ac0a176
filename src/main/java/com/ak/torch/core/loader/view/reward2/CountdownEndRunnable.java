package com.ak.torch.core.loader.view.reward2;

/** The countdown is over: the button (and the back key) may close the ad now. */
final class CountdownEndRunnable implements Runnable {
    private final RewardActivity activity;

    CountdownEndRunnable(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Undoes the setClickable(false) that every tick applies.
        activity.countdownButton.setClickable(true);
    }
}
