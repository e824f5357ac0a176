/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import android.app.Activity;

import com.ak.torch.base.callback.AdCallback;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** One rewarded video ad (action 102017); the SDK's own page plays it. */
public final class RewardVideoAdapter extends BaseAdapter {
    public RewardVideoAdapter(AdRequest request, Activity activity, AdLoadListener listener, AdCallback callback, boolean isLunSplash) {
        super(request, listener, "Ak", false, true);
    }
}
