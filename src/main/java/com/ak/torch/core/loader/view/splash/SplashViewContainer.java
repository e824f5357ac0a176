package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the host's own view over the splash. */
final class SplashViewContainer extends FrameLayout {
    /**
     * A plain frame; it adds nothing to FrameLayout.
     */
    SplashViewContainer(Context context) {
        super(context);
    }
}
