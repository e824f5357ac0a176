package com.ak.torch.base.listener;

/** The host's listener of a rewarded video. */
public interface RewardListener {
    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdShow();

    void onAdClick();

    /** The page closed; rewarded tells whether the reward was earned. */
    void onAdClose(boolean rewarded);
}
