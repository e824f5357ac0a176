package com.ak.torch.core.loader.view.floatad;

/** The ad has no layout for its image shape. */
final class CreateViewFailRunnable implements Runnable {
    private final ImageLoadCallback owner;

    CreateViewFailRunnable(ImageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reuses code 11000006, as the load-after-destroy and no-image cases do.
        if (owner.outer.listener != null) owner.outer.listener.onAdFailed(11000006, "\u5e7f\u544a\u89e3\u6790\u5931\u8d25");
    }
}
