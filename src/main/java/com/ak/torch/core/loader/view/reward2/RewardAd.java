package com.ak.torch.core.loader.view.reward2;

import com.ak.torch.core.loader.AdLoader;

/** A rewarded video: load(), then show() once the listener heard onAdLoaded. */
public interface RewardAd extends AdLoader {
    /**
     * Does nothing until a loaded ad is there.
     */
    void show();
}
