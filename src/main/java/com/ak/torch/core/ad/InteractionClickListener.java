/*
 * Adapts a ClickCallback to View.OnClickListener, handing each clicked view to onAdClick.
 */
package com.ak.torch.core.ad;

import android.view.View;

import com.ak.torch.base.callback.ClickCallback;

final class InteractionClickListener implements View.OnClickListener {
    private ClickCallback listener;

    InteractionClickListener(ClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.onAdClick(v);
    }
}
