/*
 * Runnable that, when run, passes an error code and message to the loader's listener, doing
 * nothing if that listener is null; the failure and timeout paths post it through AppContext.
 */
package com.ak.torch.core.loader.splash;

final class ErrorNotifier implements Runnable {

    private SplashAdLoader loader;
    private int errorCode;
    private String errorMessage;

    ErrorNotifier(SplashAdLoader loader, int errorCode, String errorMessage) {
        this.loader = loader;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (loader.listener != null) {
            loader.listener.onFailure(errorCode, errorMessage);
        }
    }
}
