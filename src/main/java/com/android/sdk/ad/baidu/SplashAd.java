/*
 * Shows a Baidu splash ad in a container and maps the SDK listener's four callbacks onto
 * AdManager.AdListener calls. show builds an n listener and passes it with the activity, container
 * and slot id to the m constructor. The no-argument a and the String a report close or failure and
 * then call destroy, which empties the container and nulls every field, so each instance serves
 * one display; b reports onAdShown and c reports onClick.
 */
package com.android.sdk.ad.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.common.log.AdLogger;
import com.baidu.mobads.m;
import com.baidu.mobads.n;

/**
 * ClassName:SplashAd
 * 使用百度开屏广告
 */
public class SplashAd {

    private Activity activity;
    private String slotId;
    private ViewGroup container;
    private AdManager.AdListener callback;

    public SplashAd(Activity activity, String slotId, ViewGroup container, AdManager.AdListener callback) {
        this.activity = activity;
        this.slotId = slotId;
        this.container = container;
        this.callback = callback;
    }

    public void show() {
        n listener = new n() {

            @Override
            public void a() {
                AdLogger.debug("<开屏>关闭百度开屏广告.");
                if (callback != null) {
                    callback.onAdClosed();
                }

                destroy();
            }

            @Override
            public void a(String msg) {
                AdLogger.debug("<开屏>展示百度开屏广告失败:{}", msg);
                if (callback != null) {
                    callback.onAdLoadFailed(-1, msg);
                }

                // After this, any later listener call finds a null callback and only logs.
                destroy();
            }

            @Override
            public void b() {
                AdLogger.debug("<开屏>展示百度开屏广告成功.");
                if (callback != null) {
                    // The container is reported as the shown view; no separate ad view is
                    // available here.
                    callback.onAdShown(container);
                }
            }

            @Override
            public void c() {
                AdLogger.debug("<开屏>点击百度开屏广告.");
                if (callback != null) {
                    // No view is passed, so listeners must accept a null view.
                    callback.onClick(null);
                }
            }

        };

        // The m object lives only in this local; only the listener above acts on what happens
        // afterwards.
        m splash = new m(activity, container, listener,
                this.slotId, true);
    }

    /**
     * On a repeat call the null check skips the container, so only the log and field clearing
     * happen.
     */
    public void destroy() {
        AdLogger.warn("<开屏>百度广告被销毁了");
        this.activity = null;
        this.slotId = null;

        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.callback = null;
    }
}
