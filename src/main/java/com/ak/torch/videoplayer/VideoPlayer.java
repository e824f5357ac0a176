package com.ak.torch.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.player.VideoPlayerView;

/**
 * Plays a cached ad's video in the activity's orientation of choice.
 */
public final class VideoPlayer {
    private final VideoPlayerView view;

    public VideoPlayer(Activity activity, AdEventHandler ad, boolean isVertical, int duration) {
        activity.setRequestedOrientation(isVertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        view = new VideoPlayerView(activity);
        view.load(ad.getReportJson().optString(VideoConstants.KEY_VIDEO_PATH));
    }

    public View getView() {
        return view;
    }
}
