package com.ak.base.util;

/**
 * Converts dp to pixels, rounded: 10dp at density 1.5 gives (int) 15.5 = 15.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    public static int dp(float dp) {
        return (int) (dp * DeviceUtils.getDensity() + 0.5f);
    }
}
