/*
 * Forwards only taps on a splash view's video, as a click on that view itself; every other video
 * event is ignored, so completion or failure does not end the splash from here.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.VideoEventListener;

/** The video of a splash view: taps on it are ad clicks. */
final class SplashVideoListener implements VideoEventListener {
    private final SplashAdView view;

    SplashVideoListener(SplashAdView view) {
        this.view = view;
    }

    @Override
    public void onAdClicked(int motion) {
        view.onClick(view);
    }

    @Override
    public void onPlayProgress(int progress, int total) {
    }

    @Override
    public void releaseVideo(int what) {
    }

    @Override
    public void onAdSkipped(int motion) {
    }

    @Override
    public void onRewardFinished(int playDuration) {
    }

    @Override
    public void onAdCompleted(int playDuration) {
    }

    @Override
    public void onCountdown(int elapsed, int total) {
    }
}
