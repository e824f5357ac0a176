/*
 * Stand-in for the interstitials of the Torch SDK's ad platforms, not those platforms: the ad as a
 * card over the activity on a dim layer. The view listener hears loaded and shown at once, then a
 * click (which also closes it) or a close.
 */
package com.ak.torch.plak.ads.req;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.plak.ads.model.AkAdModel;

public final class Popup {
    private Popup() {
    }

    public static void show(Activity activity, final AkAdModel ad, final TorchAdViewLoaderListener listener) {
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layer.getParent() == null) return;
                ((ViewGroup) layer.getParent()).removeView(layer);
                ad.setOrientation(1);
                if (listener != null) listener.onAdClose();
            }
        };
        View card = BaseAdapter.card(activity, ad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleTouch(null, v, null, null);
                if (listener != null) listener.onAdClick();
                close.onClick(v);
            }
        }, close);
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        layer.addView(card, new FrameLayout.LayoutParams(width, width * 3 / 4, Gravity.CENTER));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ad.onFocusChange(card, true, 0);
        if (listener != null) {
            listener.onAdLoaded(ad.getDeepLink());
            listener.onAdShow();
        }
    }
}
