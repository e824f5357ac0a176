package com.ak.torch.base.video;

import android.view.View;

/** The video of a rewarded ad page. */
public interface VideoComponent {
    View getView();

    void loadVideo();

    void pauseVideo();

    /**
     * True mutes the sound; false turns it back on.
     */
    void setMuted(boolean muted);

    boolean isPlaying();

    void release();
}
