/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: a loaded splash ad. Once its
 * listener is set it reports onAdShow on the main looper and onAdTimeOver five seconds later; a tap
 * gives onAdClicked.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private static final long SHOW_MILLIS = 5000;

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    /**
     * This stub shows no skip button, so onAdSkip never comes, unlike Pangle's splash ad.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
        StandInAd.MAIN.post(() -> listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
        StandInAd.MAIN.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
