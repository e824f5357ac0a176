/*
 * Touch listener that stores the down and up positions on its host NativeAdView as integer points.
 */
package com.ak.torch.core.loader.view;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener {
    private NativeAdView host;

    TouchPointListener(NativeAdView host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            host.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
