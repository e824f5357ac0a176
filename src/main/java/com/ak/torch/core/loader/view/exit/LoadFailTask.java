/*
 * Posted when ExitAdView.create returns null. It reports a fixed failure code and message to the
 * controller's listener, if one is still set.
 */
package com.ak.torch.core.loader.view.exit;

final class LoadFailTask implements Runnable {
    private AdViewLoadListener adLoadListener;

    LoadFailTask(AdViewLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void run() {
        if (adLoadListener.controller.listener != null)
            adLoadListener.controller.listener.onAdFailed(11000006, "\u5e7f\u544a\u89e3\u6790\u5931\u8d25");
    }
}
