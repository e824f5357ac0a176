/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** Semi-native ads (action 102019). */
public final class NativeSemiAdapter extends BaseAdapter {
    public NativeSemiAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Ak", true, false);
    }
}
