/*
 * Lazily created singleton subclass of InterstitialAdManager for splash ads. It uses
 * double-checked locking on a volatile field, so concurrent first calls create only one instance.
 */
package com.android.sdk.ad.dsp.core.splash;

import com.android.sdk.ad.dsp.core.interstitial.InterstitialAdManager;

/**
 * 开屏广告管理类: 与插屏一样展示, 使用自己的广告View
 */
public class SplashManager extends InterstitialAdManager {

    private static volatile SplashManager instance;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }
}
