/*
 * Posted task that reports a fixed failure code and message to the controller's listener, and does
 * nothing when that listener is null.
 */
package com.ak.torch.core.loader.view.exit;

final class DownloadFailRunnable implements Runnable {
    private AdViewLoadListener owner;

    DownloadFailRunnable(AdViewLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.controller.listener != null) {
            owner.controller.listener.onAdFailed(11000010, "广告图片下载失败");
        }
    }
}
