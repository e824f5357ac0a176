package com.ak.torch.core.loader.view.floatad;

import android.view.WindowManager;

/** Puts the float ad's window on screen, unless its activity is gone or finishing. */
final class AddViewRunnable implements Runnable {
    private final FloatAdContentView view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;

    AddViewRunnable(FloatAdContentView view, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.view = view;
        this.windowManager = windowManager;
        this.params = params;
    }

    @Override
    public void run() {
        // Adding a window for a gone or finishing activity would fail on its window token; the ad
        // is then just not shown.
        if (view.activityRef.get() != null && !view.activityRef.get().isFinishing()) {
            windowManager.addView(view, params);
        }
    }
}
