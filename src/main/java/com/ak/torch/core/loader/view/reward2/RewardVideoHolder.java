/*
 * Wraps a VideoPlayerView as the VideoComponent used by RewardActivity. The constructor creates
 * the view and routes its events to the given listener, loadVideo loads the stored URL, and the
 * other methods forward to the view.
 */
package com.ak.torch.core.loader.view.reward2;

import android.app.Activity;
import android.view.View;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.player.VideoEventListener;
import com.ak.torch.base.video.VideoComponent;

public final class RewardVideoHolder implements VideoComponent {

    private String videoUrl;
    private VideoPlayerView videoView;

    public RewardVideoHolder(Activity activity, String videoUrl, VideoEventListener listener) {
        this.videoUrl = videoUrl;
        this.videoView = new VideoPlayerView(activity);
        this.videoView.setMode(1);
        this.videoView.setEventListener(listener);
    }


    @Override
    public final View getView() {
        return videoView;
    }

    @Override
    public final void loadVideo() {
        if (videoView != null) {
            videoView.load(videoUrl);
        }
    }

    @Override
    public final void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public final void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setMuted(muted);
        }
    }

    @Override
    public final boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    @Override
    public final void release() {
        // After release the view reference is null, so load, pause and mute do nothing, isPlaying
        // returns false and getView returns null.
        if (videoView != null) {
            videoView = null;
        }
    }
}
