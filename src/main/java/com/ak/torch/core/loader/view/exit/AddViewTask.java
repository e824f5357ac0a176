/*
 * Posted by ExitAdView.show to add the overlay window. When it runs it checks again that the
 * activity still exists and is not finishing, since the activity may have closed after show
 * returned.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.WindowManager;

final class AddViewTask implements Runnable {
    private ExitAdView adView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    AddViewTask(ExitAdView adView, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.adView = adView;
        this.windowManager = windowManager;
        this.params = params;
    }

    @Override
    public void run() {
        if (adView.activityRef.get() != null && !adView.activityRef.get().isFinishing())
            windowManager.addView(adView, params);
    }
}
