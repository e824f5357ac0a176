package com.ak.torch.core.loader.view.reward2;

/** The video started: the countdown button goes on screen with the video's length. */
final class PlayProgressRunnable implements Runnable {
    private final RewardActivity activity;
    private final int total;

    PlayProgressRunnable(RewardActivity activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    @Override
    public void run() {
        // Added only if not yet in the layout.
        if (activity.countdownButton.getParent() == null) activity.rootLayout.addView(activity.countdownButton);
        // Whole seconds, rounded down: 15500 ms shows as 15 followed by the unit.
        activity.countdownButton.setCountdownText(total / 1000 + "秒");
    }
}
