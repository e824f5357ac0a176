/*
 * Reads density, orientation and width from the application context's resources on each call, so
 * AppContext.init must have run first.
 */
package com.ak.base.util;

import com.ak.base.app.AppContext;

/**
 * Screen facts of the device the SDK runs on.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static float getDensity() {
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The same value as getDensity.
     */
    public static float getScale() {
        return getDensity();
    }

    /** {@link android.content.res.Configuration#ORIENTATION_PORTRAIT} (1) or landscape (2). */
    public static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
