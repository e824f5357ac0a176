/*
 * Stand-in for the Oppo ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plopposdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Native ads (action 102008). */
public final class OppoNativeRequestAdapter extends BaseAdapter {
    public OppoNativeRequestAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Oppo", true, false);
    }
}
