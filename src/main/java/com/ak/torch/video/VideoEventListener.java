package com.ak.torch.video;

/** What a native ad's {@link VideoPlayerView} tells about its video. */
public interface VideoEventListener {
    void onVideoStateChanged(int state);

    /**
     * VideoPlayerView passes 0 as the duration.
     */
    void onVideoPause(int position, int duration);

    void onVideoResume(int position);

    void onVideoMute(int position);

    void onVideoSeek(int position);

    void onVideoUnmute(int position);

    /**
     * VideoPlayerView passes the elapsed countdown time as progress.
     */
    void onVideoProgress(int progress, int state);
}
