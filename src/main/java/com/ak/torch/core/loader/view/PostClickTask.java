package com.ak.torch.core.loader.view;

/** Tells the view's listener of the click, after the click itself was handled. */
final class PostClickTask implements Runnable {
    private final AdClickListener listener;

    PostClickTask(AdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The host's listener is read when this runs, so a listener cleared in the meantime hears
        // no click.
        if (listener.host.adListener != null) listener.host.adListener.onAdClick();
    }
}
