/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: a banner view. loadAD() answers on
 * the main looper with the banner for posId inside this view (onADReceive, onADExposure; a tap gives
 * onADClicked) or with onNoAD. It does not rotate banners, so the refresh interval changes nothing.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = StandInAd.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            View view = StandInAd.view(getContext(), "横幅", posId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
