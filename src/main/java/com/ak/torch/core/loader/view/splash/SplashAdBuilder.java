package com.ak.torch.core.loader.view.splash;

import android.view.View;

/** A splash ad: configure, load(), then release(); setters return this so calls chain. */
public interface SplashAdBuilder {
    /**
     * Call only after the setters; their values apply to this load.
     */
    void load();

    /**
     * Ends the splash; call it once the splash is no longer needed.
     */
    void release();

    SplashAdBuilder setTitle(String headTitle);

    SplashAdBuilder setSubtitle(String subtitle);

    /**
     * true keeps the video silent.
     */
    SplashAdBuilder setMute(boolean mute);

    /** Whether a video ad has loaded. */
    boolean isReady();

    /** How long the splash shows, in seconds. */
    int getDuration();

    /** A view of the host's to show over the splash. */
    void setContainer(View container);

    /** The video ad's view once ready, else null. */
    View getAdView();
}
