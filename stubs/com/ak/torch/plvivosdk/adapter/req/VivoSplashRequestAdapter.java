/*
 * Stand-in for the Vivo ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plvivosdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad (action 102009). */
public final class VivoSplashRequestAdapter extends BaseAdapter {
    public VivoSplashRequestAdapter(AdRequest request, Activity activity, String cntlVal, String appId, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, "Vivo", false, false);
    }
}
