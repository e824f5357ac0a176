/*
 * Stand-in for the Huawei ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plhuaweisdk.adapter.req;

import android.app.Activity;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad (action 102009). */
public final class HuaWeiSplashRequestAdapter extends BaseAdapter {
    public HuaWeiSplashRequestAdapter(AdRequest request, Activity activity, AdLoadListener listener, TorchAdViewLoaderListener viewListener) {
        super(request, listener, "Huawei", false, false);
    }
}
