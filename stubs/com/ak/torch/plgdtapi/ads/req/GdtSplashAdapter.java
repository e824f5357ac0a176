/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plgdtapi.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One splash ad for the SDK to render (action 102009). */
public final class GdtSplashAdapter extends BaseAdapter {
    public GdtSplashAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "GDT", false, false);
    }
}
