/*
 * Lazily created singleton subclass of InterstitialAdManager that inherits its show logic
 * unchanged.
 */
package com.android.sdk.ad.dsp.core.banner;

import com.android.sdk.ad.dsp.core.interstitial.InterstitialAdManager;

/**
 * 横幅广告管理类: 与插屏一样展示, 使用自己的广告View
 */
public class BannerAdManager extends InterstitialAdManager {

    private static volatile BannerAdManager instance;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        // Double-checked locking; volatile on instance makes the fully built object visible to
        // other threads.
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }
}
