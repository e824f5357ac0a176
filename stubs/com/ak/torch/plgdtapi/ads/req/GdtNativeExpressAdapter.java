/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plgdtapi.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One express native ad (action 102010). */
public final class GdtNativeExpressAdapter extends BaseAdapter {
    public GdtNativeExpressAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "GDT", false, false);
    }
}
