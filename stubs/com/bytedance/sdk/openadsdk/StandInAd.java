/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: what its stand-in ads
 * share. A request is answered on the main looper, like the SDK's callbacks: an ad made from the
 * AdSlot (code id, size, count), or an error when the slot names no code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class StandInAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int NO_AD = 20001;

    private StandInAd() {
    }

    /** The ad's creative: a plain block naming the format and the code id. */
    static TextView view(Context context, String format, String codeId) {
        TextView view = new TextView(context);
        view.setText("广告 · 穿山甲" + format + " · " + codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#B23A1E"));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(100);
        return view;
    }
}
