/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.model.AkAdModel;

import java.util.List;

/** An interstitial shown over the activity (action 102016); see {@link Popup}. */
public class InterstitialAdapter extends BaseAdapter {
    private final Activity activity;
    private final TorchAdViewLoaderListener viewListener;

    public InterstitialAdapter(AdRequest request, AdLoadListener listener, Activity activity, TorchAdViewLoaderListener viewListener) {
        this(request, listener, activity, viewListener, "Ak");
    }

    protected InterstitialAdapter(AdRequest request, AdLoadListener listener, Activity activity, TorchAdViewLoaderListener viewListener, String network) {
        super(request, listener, network, false, false);
        this.activity = activity;
        this.viewListener = viewListener;
    }

    @Override
    protected Object answer(List<AkAdModel> ads) {
        Popup.show(activity, ads.get(0), viewListener);
        return super.answer(ads);
    }
}
