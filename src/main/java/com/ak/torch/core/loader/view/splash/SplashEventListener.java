package com.ak.torch.core.loader.view.splash;

import android.view.View;

/** Told which view shows the splash ad once it is built. */
interface SplashEventListener {
    /**
     * Called with the view that holds the ad once it is built.
     */
    void setAdView(View view);
}
