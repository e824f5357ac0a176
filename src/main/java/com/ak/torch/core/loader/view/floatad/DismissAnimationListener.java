/*
 * Ends the float ad's slide-out by posting a RemoveViewRunnable through AppContext.post once the
 * animation finishes; start and repeat are ignored.
 */
package com.ak.torch.core.loader.view.floatad;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.ak.base.app.AppContext;

/** Removes the float ad's window once its slide-out ends. */
final class DismissAnimationListener implements Animation.AnimationListener {
    private final FloatAdContentView view;

    DismissAnimationListener(FloatAdContentView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Removal is posted rather than run inside the animation callback, and RemoveViewRunnable
        // checks that the view is still attached when it runs.
        AppContext.post(new RemoveViewRunnable(view, windowManager));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
