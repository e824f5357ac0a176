/*
 * Removes the float ad's view from its window manager at once, and only while it is attached,
 * since removeViewImmediate throws for a view it does not hold.
 */
package com.ak.torch.core.loader.view.floatad;

import android.view.WindowManager;

/** Takes the float ad's window off the screen. */
final class RemoveViewRunnable implements Runnable {
    private final FloatAdContentView view;
    private final WindowManager windowManager;

    RemoveViewRunnable(FloatAdContentView view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (view.isAttachedToWindow()) windowManager.removeViewImmediate(view);
    }
}
