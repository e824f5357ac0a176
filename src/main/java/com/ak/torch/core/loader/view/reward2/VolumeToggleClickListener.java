package com.ak.torch.core.loader.view.reward2;

import android.view.View;

/** Turns the video's sound on or off; the video starts without sound. */
final class VolumeToggleClickListener implements View.OnClickListener {
    private final RewardActivity activity;
    /**
     * Starts true to match the player, which starts muted, so the first click turns the sound on.
     */
    private boolean muted = true;

    VolumeToggleClickListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        muted = !muted;
        // The toggle icon follows the flag even when there is no player to mute.
        if (activity.videoPlayer != null) activity.videoPlayer.setMuted(muted);
        activity.volumeToggle.setMuted(muted);
    }
}
