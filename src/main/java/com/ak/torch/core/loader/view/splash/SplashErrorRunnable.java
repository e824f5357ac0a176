package com.ak.torch.core.loader.view.splash;

final class SplashErrorRunnable implements Runnable {

    private SplashLoadTask task;
    private int code;

    SplashErrorRunnable(SplashLoadTask task, int code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public final void run() {
        // The mode 1 listener gets onAdFailed, and any other mode goes to the native listener's
        // onAdError.
        if (task.owner.mode == 1) {
            if (task.owner.adListener != null) {
                task.owner.adListener.onAdFailed(this.code, task.getErrorMessage());
            }
        } else {
            if (task.owner.listener != null) {
                task.owner.listener.onAdError(this.code, task.getErrorMessage());
            }
        }
    }
}
