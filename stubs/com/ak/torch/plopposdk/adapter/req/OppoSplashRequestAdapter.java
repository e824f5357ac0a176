/*
 * Stand-in for the Oppo ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plopposdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad (action 102009). */
public final class OppoSplashRequestAdapter extends BaseAdapter {
    public OppoSplashRequestAdapter(AdRequest request, Activity activity, String cntlVal, String appId, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, "Oppo", false, false);
    }
}
