package com.ak.torch.core.loader.view.splash;

/** 1: splash over an activity with the app's info; 2: a splash view for the host to place. */
final class SplashMode {
    static int mode;

    private SplashMode() {
    }
}
