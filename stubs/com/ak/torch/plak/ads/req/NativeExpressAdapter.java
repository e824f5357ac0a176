/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** One express native ad (action 102010); the render type does not change the stand-in's ad. */
public final class NativeExpressAdapter extends BaseAdapter {
    public NativeExpressAdapter(AdRequest request, int renderType, AdLoadListener listener) {
        super(request, listener, "Ak", false, false);
    }
}
