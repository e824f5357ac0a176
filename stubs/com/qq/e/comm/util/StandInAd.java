/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: what its stand-in ads share. A
 * request is answered on the main looper, like the SDK's callbacks: an ad made from the request, or
 * "no ad" when the request names no slot.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public final class StandInAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** The failure answer for a slot that can get no ad, or null when it can. */
    public static AdError noAd(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(5004, "no ad for slot '" + posId + "'") : null;
    }

    /** The ad's creative: a plain block naming the format and the slot. */
    public static TextView view(Context context, String format, String posId) {
        TextView view = new TextView(context);
        view.setText("广告 · 广点通" + format + " · " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#1E5AA8"));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(100);
        return view;
    }
}
