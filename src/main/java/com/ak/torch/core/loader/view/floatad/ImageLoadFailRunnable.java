/*
 * Reports code 11000010 with a fixed message to the outer listener as onAdFailed, skipped when
 * that listener is null.
 */
package com.ak.torch.core.loader.view.floatad;

/** The ad pictures could not be downloaded. */
final class ImageLoadFailRunnable implements Runnable {
    private final ImageLoadCallback owner;

    ImageLoadFailRunnable(ImageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.outer.listener != null) owner.outer.listener.onAdFailed(11000010, "广告图片下载失败");
    }
}
