/*
 * Stand-in for the CSJ ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.InterstitialAdapter;

/** An interstitial shown over the activity (action 102016). */
public final class CSJInterstitialRequestAdapter extends InterstitialAdapter {
    public CSJInterstitialRequestAdapter(Activity activity, AdRequest request, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, activity, viewListener, "CSJ");
    }
}
