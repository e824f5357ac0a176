/*
 * Posted by ExitAdView.dismiss to take the overlay out of the activity's window.
 * removeViewImmediate removes it synchronously inside run, and the call is skipped when no
 * WindowManager was obtained.
 */
package com.ak.torch.core.loader.view.exit;

import android.view.WindowManager;

final class RemoveViewTask implements Runnable {
    private ExitAdView adView;
    private WindowManager windowManager;

    RemoveViewTask(ExitAdView adView, WindowManager windowManager) {
        this.adView = adView;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (windowManager != null)
            windowManager.removeViewImmediate(adView);
    }
}
