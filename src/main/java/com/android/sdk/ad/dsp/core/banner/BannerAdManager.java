package com.android.sdk.ad.dsp.core.banner;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.interstitial.InterstitialAdView;

/**
 * 横幅广告管理类
 */
public class BannerAdManager {

    private static volatile BannerAdManager instance;

    private InterstitialAdView adView;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /** 展示在当前Activity上 */
    public void show(ZZAdEntity entity) {
        if (adView == null) {
            adView = new InterstitialAdView();
        }
        adView.showAd(entity);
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
