/*
 * Stand-in for the Huawei ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plhuaweisdk.adapter.req;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** Semi-native ads (action 102019). */
public final class HuaWeiNativeRequesterAdapter extends BaseAdapter {
    public HuaWeiNativeRequesterAdapter(AdRequest request, AdLoadListener listener) {
        super(request, listener, "Huawei", true, false);
    }
}
