/*
 * On each touch-down it stores the display's pixel size and the root layout's size in the
 * activity's screenSize and windowSize; every event then goes to the activity's detector, whose
 * result says whether the touch is consumed.
 */
package com.ak.torch.core.loader.view.reward2;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/** Notes the screen and window sizes for the click report and feeds the card's tap detector. */
final class CardTouchListener implements View.OnTouchListener {
    private final RewardActivity activity;

    CardTouchListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.screenSize = new Point(v.getResources().getDisplayMetrics().widthPixels, v.getResources().getDisplayMetrics().heightPixels);
            activity.windowSize = new Point(activity.rootLayout.getWidth(), activity.rootLayout.getHeight());
        }
        return activity.detector.onTouchEvent(event);
    }
}
