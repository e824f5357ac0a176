/*
 * Keeps one shared interstitial ad manager that holds the current InterstitialAdView and passes
 * calls on to it. show reuses the cached view, or creates one with no target layout the first
 * time. showInLayout always builds a new view bound to the given layout. onReceive and destroy do
 * nothing until one of the show methods has created a view.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

/**
 * <pre>
 *  desc : 插屏广告管理类
 *</pre>
 */
public class InterstitialAdManager {

    private static volatile InterstitialAdManager instance;

    protected InterstitialAdManager() {
    }

    /**
     * Double-checked lazy creation: the volatile field plus the second null check inside the lock
     * ensure that only one instance is built when threads race.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (DspAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdView adView;

    /**
     * 展示插屏广告View
     */
    public void show(ZZAdEntity entity) {
        if (adView == null) {
            adView = new InterstitialAdView();
        }
        adView.showAd(entity);
    }

    /**
     * 显示到指定的Layout上
     */
    public void showInLayout(ZZAdEntity entity, RelativeLayout adLayout) {
        // The cached view is replaced with a new one on every call, so later onReceive and destroy
        // calls reach only the most recent view.
        adView = new InterstitialAdView(adLayout);
        adView.showAd(entity);
    }

    /**
     * 接收广播
     */
    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        if (adView != null) adView.onReceive(receiver, intent);
    }

    public void destroy() {
        if (adView == null) return;
        adView.release();
    }

}
