/*
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads, com.baidu.mobad.feeds), not that SDK: a splash ad, under the
 * obfuscated name the callers use. Building it requests the ad for the slot id; on the main looper
 * the ad fills the container (b()) and is dismissed after five seconds (a()), or a(reason) answers
 * when the slot id is empty. With the last argument true a tap on the ad reports c().
 */
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class m {
    private static final long SHOW_MILLIS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The stand-in answers the same whatever the value. */
    public static void b(int value) {
    }

    public m(final Activity activity, final ViewGroup container, final n listener, final String slotId,
             final boolean clickable) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.a("no ad for slot '" + slotId + "'");
                return;
            }
            TextView view = new TextView(activity);
            view.setText("广告 · 百度开屏 · " + slotId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#2E7D32"));
            view.setGravity(Gravity.CENTER);
            if (clickable) {
                view.setOnClickListener(v -> listener.c());
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.b();
            MAIN.postDelayed(listener::a, SHOW_MILLIS);
        });
    }
}
