/*
 * Adapts the base ad player to a native-ad listener. The constructor registers this view as the
 * base player's own event listener. The overridden pause, resume and setMuted call through to the
 * base class, then tell the native listener only when the call changed something. Base progress,
 * countdown, completion and release callbacks are forwarded as state or progress events, while
 * reward, click and skip callbacks are ignored. Controls added with setControls are attached back
 * to this player so their taps can pause or resume it.
 */
package com.ak.torch.video;

import android.content.Context;

import com.ak.torch.ui.controls.VideoControls;

/**
 * The video player of a native ad: the ad video player with controls on top, telling a native
 * video listener about state, progress, pause, resume and sound.
 */
public final class VideoPlayerView extends com.ak.torch.player.VideoPlayerView implements com.ak.torch.player.VideoEventListener {
    private VideoEventListener listener;

    public VideoPlayerView(Context context) {
        super(context);
        setEventListener(this);
    }

    public void setControls(VideoControls controls) {
        controls.attach(this);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoUrl(String url) {
        load(url);
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        // Read before super.pause() so that only a pause of a playing video is reported; pausing
        // an already paused player fires nothing. The duration argument is always passed as 0.
        boolean playing = isPlaying();
        super.pause();
        if (playing && listener != null) listener.onVideoPause(getPosition(), 0);
    }

    @Override
    public void resume() {
        // Checked before super.resume() for the same reason: only a resume out of the paused state
        // reaches the listener.
        boolean paused = state == STATE_PAUSED;
        super.resume();
        if (paused && listener != null) listener.onVideoResume(getPosition());
    }

    @Override
    public void setMuted(boolean muted) {
        // Compared with the current flag first, so setMuted(true) on a player that is already
        // muted fires no onVideoMute.
        boolean changed = muted != isMuted();
        super.setMuted(muted);
        if (changed && listener != null) {
            if (muted) listener.onVideoMute(getPosition());
            else listener.onVideoUnmute(getPosition());
        }
    }

    @Override
    public void onPlayProgress(int progress, int total) {
        if (listener != null) listener.onVideoStateChanged(state);
    }

    @Override
    public void onCountdown(int elapsed, int total) {
        if (listener != null) listener.onVideoProgress(elapsed, state);
    }

    @Override
    public void onAdCompleted(int playDuration) {
        if (listener != null) listener.onVideoStateChanged(state);
    }

    @Override
    public void releaseVideo(int what) {
        if (listener != null) listener.onVideoStateChanged(state);
    }

    @Override
    public void onRewardFinished(int playDuration) {
    }

    @Override
    public void onAdClicked(int motion) {
    }

    @Override
    public void onAdSkipped(int motion) {
    }
}
