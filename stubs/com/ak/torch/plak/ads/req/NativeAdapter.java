/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** Native ads (action 102008). */
public final class NativeAdapter extends BaseAdapter {
    public NativeAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Ak", true, false);
    }
}
