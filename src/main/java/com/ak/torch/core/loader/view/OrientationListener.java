/*
 * Turns the frequent degree updates of OrientationEventListener into one handleOrientationChange
 * call per real change of the configuration's orientation.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.view.OrientationEventListener;

/** Lets the view re-render when the screen turns between portrait and landscape. */
final class OrientationListener extends OrientationEventListener {
    private final NativeAdView view;
    private int orientation;

    OrientationListener(NativeAdView view, Context context) {
        super(context);
        this.view = view;
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Reading the configuration rather than the degrees means tilts that leave portrait or
        // landscape unchanged do nothing.
        int now = view.getResources().getConfiguration().orientation;
        if (now != orientation) {
            orientation = now;
            view.handleOrientationChange();
        }
    }
}
