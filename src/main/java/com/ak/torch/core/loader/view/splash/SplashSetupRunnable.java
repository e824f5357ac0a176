package com.ak.torch.core.loader.view.splash;

import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.torch.core.ad.ExtendedAdController;

/** Builds the splash over the activity: root, app info, ad, the host's view, skip button. */
final class SplashSetupRunnable implements Runnable {
    private final SplashOverlay overlay;
    private final String headTitle;
    private final String title;
    private final boolean mute;
    private final View container;
    private final ExtendedAdController ad;

    SplashSetupRunnable(SplashOverlay overlay, String headTitle, String title, boolean mute, View container, ExtendedAdController ad) {
        this.overlay = overlay;
        this.headTitle = headTitle;
        this.title = title;
        this.mute = mute;
        this.container = container;
        this.ad = ad;
    }

    @Override
    public void run() {
        // The root is set up first; show() below is given overlay.rootLayout.
        SplashOverlay.setupRootLayout(overlay);
        SplashOverlay.createAppInfoView(overlay, headTitle, title);
        SplashOverlay.setupBottomView(overlay, mute);
        // The host's view is optional; without it the splash is only the app info, the ad and the
        // skip button.
        if (container != null) SplashOverlay.addCustomView(overlay, container);
        // A video ad counts down in its own bottom view, so its skip button only skips.
        if (ad.isReady()) SplashOverlay.addAlternateSkipView(overlay);
        else SplashOverlay.addSkipView(overlay);
        // Shown only after every view above is in place.
        ad.show(overlay.rootLayout);
        // Told after the posted "loaded" that follows this setup.
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                if (overlay.adListener != null) overlay.adListener.onAdShow();
            }
        });
    }
}
