/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: a reward video. loadAD() answers on
 * the main looper with onADLoad and onVideoCached, or onError; showAD() plays it through on the main
 * looper as a viewer who watches to the end and closes it: onADShow, onADExpose, onReward,
 * onVideoComplete, onADClose.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAd;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAd.MAIN.post(() -> {
            AdError error = StandInAd.noAd(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        StandInAd.MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
