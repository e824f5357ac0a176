/*
 * Switches the reward page to its end state: it hides the video and the volume toggle, shows the
 * picture and the close icon, and makes the countdown button clickable.
 */
package com.ak.torch.core.loader.view.reward2;

import android.view.View;

/** The video ended: the ad's picture, the close icon and a closing countdown button remain. */
final class ShowEndViewRunnable implements Runnable {
    private final RewardActivity activity;
    private final boolean watched;

    ShowEndViewRunnable(RewardActivity activity, boolean watched) {
        this.activity = activity;
        this.watched = watched;
    }

    @Override
    public void run() {
        if (activity.videoPlayer != null) activity.videoPlayer.getView().setVisibility(View.GONE);
        activity.contentImage.setVisibility(View.VISIBLE);
        activity.volumeToggle.setVisibility(View.GONE);
        activity.closeIcon.setVisibility(View.VISIBLE);
        // Only a watched video relabels the button; otherwise it keeps whatever countdown text it
        // had.
        if (watched) activity.countdownButton.setCountdownText("关闭");
        activity.countdownButton.setClickable(true);
    }
}
