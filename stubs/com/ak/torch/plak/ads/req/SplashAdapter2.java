/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** One splash ad for the SDK to render (action 102009). */
public final class SplashAdapter2 extends BaseAdapter {
    public SplashAdapter2(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Ak", false, false);
    }
}
