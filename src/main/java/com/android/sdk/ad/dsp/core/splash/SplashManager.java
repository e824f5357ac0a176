package com.android.sdk.ad.dsp.core.splash;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.interstitial.InterstitialAdView;

/**
 * 开屏广告管理类: 开屏纯图/图文以全屏大小展示
 */
public class SplashManager {

    private static volatile SplashManager instance;

    private InterstitialAdView adView;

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

    public void showInLayout(ZZAdEntity entity, RelativeLayout adLayout) {
        adView = new InterstitialAdView(adLayout);
        adView.showAd(entity);
    }

    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        if (adView != null) {
            adView.onReceive(receiver, intent);
        }
    }
}
