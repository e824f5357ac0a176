/*
 * Posted when a new view replaces an existing one. It reports onAdShown with the subtitle of
 * controller.adData as it stands when the task runs.
 */
package com.ak.torch.core.loader.view.exit;

final class LoadShownTask implements Runnable {
    private AdViewLoadListener adLoadListener;

    LoadShownTask(AdViewLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void run() {
        if (adLoadListener.controller.listener != null)
            adLoadListener.controller.listener.onAdShown(adLoadListener.controller.adData.getSubtitle());
    }
}
