package com.ak.torch.player;

/** What a {@link VideoPlayerView} tells about its video; times in milliseconds. */
public interface VideoEventListener {
    /** Playback started; total is the video's length. */
    void onPlayProgress(int progress, int total);

    /** The video cannot play (what: the player's error). */
    void releaseVideo(int what);

    /**
     * motion is 1 for a tap on VideoPlayerView.
     */
    void onAdClicked(int motion);

    void onAdSkipped(int motion);

    /** The reward is earned (the video was watched to its end). */
    void onRewardFinished(int playDuration);

    /**
     * Fired on completion, just before onRewardFinished.
     */
    void onAdCompleted(int playDuration);

    /** Once a second while playing. */
    void onCountdown(int elapsed, int total);
}
