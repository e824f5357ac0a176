package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A single tap on the view is its click. */
public final class SplashGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final View view;

    public SplashGestureListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns true only if the view had a click listener to run, which marks the tap as
        // handled.
        return view.performClick();
    }
}
