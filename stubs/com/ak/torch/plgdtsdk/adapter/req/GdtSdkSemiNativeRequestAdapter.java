/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Semi-native ads (action 102019). */
public final class GdtSdkSemiNativeRequestAdapter extends BaseAdapter {
    public GdtSdkSemiNativeRequestAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "GDT", true, false);
    }
}
