/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: an interstitial ad. loadAD()
 * answers on the main looper with onADReceive or onNoAD; show() puts the ad for posId in a dialog
 * over the activity (onADOpened, onADExposure; a tap gives onADClicked), whose dismissal gives
 * onADClosed.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class UnifiedInterstitialAD {
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = StandInAd.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        View view = StandInAd.view(activity, "插屏", posId);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onADClicked();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        listener = null;
        dialog = null;
    }
}
