package com.ak.torch.base.listener;

import android.view.View;

/** The listener of a splash built without an activity. */
public interface SplashViewListener {
    void onAdLoaded(View adView, String subtitle);

    void onAdError(int code, String message);

    void onAdClick();

    void onBottomClick();
}
