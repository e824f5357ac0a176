/*
 * Three same-named wrappers that round dp to px through ScreenUtils.dip2px, with the int dp
 * widened to float.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
