/* Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: the reward video callbacks. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onVideoComplete();

    void onVideoCached();

    void onADLoad();

    void onADExpose();

    void onADClose();

    void onADClick();

    void onError(AdError error);

    void onReward();

    void onADShow();
}
