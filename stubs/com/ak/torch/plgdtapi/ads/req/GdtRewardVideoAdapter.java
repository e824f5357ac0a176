/*
 * Stand-in for the GDT ad platform adapter of the Torch SDK, not that SDK: see
 * com.ak.torch.plak.ads.req.BaseAdapter.
 */
package com.ak.torch.plgdtapi.ads.req;

import android.app.Activity;
import com.ak.torch.base.listener.RwdVdViewListener;

import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.BaseAdapter;

/** One rewarded video ad (action 102017). */
public final class GdtRewardVideoAdapter extends BaseAdapter {
    public GdtRewardVideoAdapter(AdRequest request, Activity activity, AdLoadListener listener, RwdVdViewListener callback, boolean isLunSplash) {
        super(request, listener, "GDT", false, true);
    }
}
