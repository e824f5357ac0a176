/*
 * Stand-in for the Vivo ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plvivosdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Native ads (action 102008). */
public final class VivoNativeRequestAdapter extends BaseAdapter {
    public VivoNativeRequestAdapter(android.content.Context context, AdRequest request, AdLoadListener listener) {
        super(request, listener, "Vivo", true, false);
    }
}
