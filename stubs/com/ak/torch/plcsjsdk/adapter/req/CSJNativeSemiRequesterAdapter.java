/*
 * Stand-in for the CSJ ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Semi-native ads (action 102019). */
public final class CSJNativeSemiRequesterAdapter extends BaseAdapter {
    public CSJNativeSemiRequesterAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "CSJ", true, false);
    }
}
