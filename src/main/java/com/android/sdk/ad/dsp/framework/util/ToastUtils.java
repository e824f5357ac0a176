/*
 * Shows a short toast through the application context, so the toast isn't tied to the passed-in
 * Activity.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
