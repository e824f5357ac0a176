/*
 * Stand-in for the CSJ ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.RwdVdViewListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One rewarded video ad (action 102017). */
public final class CSJRewardVideoRequestAdapter extends BaseAdapter {
    public CSJRewardVideoRequestAdapter(AdRequest request, Activity activity, AdLoadListener listener, RwdVdViewListener callback) {
        super(request, listener, "CSJ", false, true);
    }
}
