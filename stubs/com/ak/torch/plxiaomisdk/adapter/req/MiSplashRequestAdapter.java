/*
 * Stand-in for the Xiaomi ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plxiaomisdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad (action 102009). */
public final class MiSplashRequestAdapter extends BaseAdapter {
    public MiSplashRequestAdapter(AdRequest request, Activity activity, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, "Xiaomi", false, false);
    }
}
