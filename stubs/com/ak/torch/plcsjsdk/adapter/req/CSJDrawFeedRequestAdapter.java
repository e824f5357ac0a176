/*
 * Stand-in for the CSJ ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Draw-feed ads (action 102018). */
public final class CSJDrawFeedRequestAdapter extends BaseAdapter {
    public CSJDrawFeedRequestAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "CSJ", true, false);
    }
}
