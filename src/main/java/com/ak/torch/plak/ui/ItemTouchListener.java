package com.ak.torch.plak.ui;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/** Notes where a touch on the cell went down and up, for the ad's click report. */
final class ItemTouchListener implements View.OnTouchListener {
    private final AppItemView item;

    ItemTouchListener(AppItemView item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            item.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            item.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // Returns false so the touch continues on to the click listeners; this listener only
        // records the points.
        return false;
    }
}
