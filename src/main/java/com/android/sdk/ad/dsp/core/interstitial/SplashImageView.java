/*
 * Image ad for the splash screen, behaving like InterstitialImageView.
 */
package com.android.sdk.ad.dsp.core.interstitial;

/**
 * 开屏纯图广告: 全屏大小的图片
 */
public class SplashImageView extends InterstitialImageView {

    public SplashImageView(InterstitialAdView adView) {
        super(adView);
    }
}
