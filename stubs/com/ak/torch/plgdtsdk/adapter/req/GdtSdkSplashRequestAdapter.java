/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad (action 102009). */
public final class GdtSdkSplashRequestAdapter extends BaseAdapter {
    public GdtSdkSplashRequestAdapter(AdRequest request, Activity activity, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, "GDT", false, false);
    }
}
