/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: a splash ad. Building it requests
 * the ad for posId; on the main looper the ad fills the container (onADPresent, onADExposure) and is
 * dismissed after five seconds, or onNoAD answers.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId,
                    final SplashADListener listener) {
        StandInAd.MAIN.post(() -> {
            AdError error = StandInAd.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            View view = StandInAd.view(activity, "开屏", posId);
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            // This stub never calls onADTick; the SDK reports the countdown while the ad shows.
            StandInAd.MAIN.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        });
    }
}
