/*
 * Posted when the first view is built. If a listener is set, it reports onAdLoaded with the
 * subtitle of controller.adData, read when the task runs.
 */
package com.ak.torch.core.loader.view.exit;

final class LoadSuccessTask implements Runnable {
    private AdViewLoadListener adLoadListener;

    LoadSuccessTask(AdViewLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void run() {
        if (adLoadListener.controller.listener != null)
            adLoadListener.controller.listener.onAdLoaded(adLoadListener.controller.adData.getSubtitle());
    }
}
