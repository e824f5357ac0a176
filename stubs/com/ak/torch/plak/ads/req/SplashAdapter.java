/*
 * Stand-in for the Torch "Ak" ad platform's adapter, not that platform: see BaseAdapter.
 */
package com.ak.torch.plak.ads.req;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.AdData;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdDataHolder;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.model.AkAdModel;

import java.util.List;

/**
 * An ad drawn into the caller's container (action 102015): shown, clicked and closed are told to
 * the view listener; with a countdown above 0 it closes itself after that many seconds. The SDK
 * gets an {@link AdDataHolder} whose release takes the ad out of the container.
 */
public final class SplashAdapter extends BaseAdapter {
    private final FrameLayout container;
    private final AdViewListener viewListener;
    private final int countdown;

    public SplashAdapter(AdRequest request, Activity activity, FrameLayout container, AdLoadListener listener, AdViewListener viewListener, int countdown) {
        super(request, listener, "Ak", false, false);
        this.container = container;
        this.viewListener = viewListener;
        this.countdown = countdown;
    }

    @Override
    protected Object answer(List<AkAdModel> ads) {
        final AkAdModel ad = ads.get(0);
        final View[] card = new View[1];
        final AdData data = new AdData() {
            @Override
            public void release() {
                if (card[0].getParent() != null) ((ViewGroup) card[0].getParent()).removeView(card[0]);
            }
        };
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card[0].getParent() == null) return;
                data.release();
                ad.setOrientation(1);
                if (viewListener != null) viewListener.onAdClose();
            }
        };
        card[0] = card(container.getContext(), ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleTouch(null, v, null, null);
                if (viewListener != null) viewListener.onAdClick();
            }
        }, close);
        container.addView(card[0], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ad.onFocusChange(card[0], true, 0);
        if (viewListener != null) viewListener.onAdShow();
        if (countdown > 0) {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close.onClick(card[0]);
                }
            }, countdown * 1000L);
        }
        AdDataHolder holder = new AdDataHolder(data);
        holder.setDescription(ad.getDeepLink());
        return holder;
    }
}
