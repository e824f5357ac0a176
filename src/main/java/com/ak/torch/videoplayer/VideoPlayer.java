/*
 * Turns the activity into a single-video screen. It locks the orientation to portrait or landscape
 * from isVertical, builds a base ad player, loads the address stored under the video key of the
 * ad's report JSON, and makes the player the whole content view.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.player.VideoPlayerView;

/**
 * Plays a cached ad's video in the activity, in its orientation of choice.
 */
public final class VideoPlayer {
    public VideoPlayer(Activity activity, AdEventHandler ad, boolean isVertical, int duration) {
        activity.setRequestedOrientation(isVertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoPlayerView view = new VideoPlayerView(activity);
        view.load(ad.getReportJson().optString(VideoConstants.KEY_VIDEO_PATH));
        activity.setContentView(view);
    }
}
