package com.ak.torch.core.loader.splash;

/**
 * Posts an error to the loader's listener; does nothing if the listener is null.
 */
final class ErrorNotifier implements Runnable {

    private SplashAdLoader listener;
    private int errorCode;
    private String errorMessage;

    ErrorNotifier(SplashAdLoader listener, int errorCode, String errorMessage) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (listener.listener != null) {
            listener.listener.onFailure(errorCode, errorMessage);
        }
    }
}
