/*
 * Passes the splash video's events to the overlay. It records elapsed time and turns taps into the
 * overlay's click on its root layout. It ends the splash on completion or failure by clicking the
 * skip view.
 */
package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.VideoEventListener;

/** The video of a splash over an activity: its end ends the splash; taps are ad clicks. */
final class SplashVideoCallback implements VideoEventListener {
    private final SplashOverlay overlay;

    SplashVideoCallback(SplashOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onCountdown(int elapsed, int total) {
        overlay.videoElapsed = elapsed;
    }

    @Override
    public void onAdCompleted(int playDuration) {
        if (overlay.skipView != null) overlay.skipView.performClick();
    }

    @Override
    public void onAdClicked(int motion) {
        overlay.onClick(overlay.rootLayout);
    }

    @Override
    public void releaseVideo(int what) {
        // A failed video ends the splash the same way as a finished one.
        onAdCompleted(0);
    }

    @Override
    public void onPlayProgress(int progress, int total) {
    }

    @Override
    public void onAdSkipped(int motion) {
    }

    @Override
    public void onRewardFinished(int playDuration) {
    }
}
