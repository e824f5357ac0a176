/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;

/** Draw-feed ads (action 102018). */
public final class DrawFeedAdapter extends BaseAdapter {
    public DrawFeedAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Ak", true, false);
    }
}
