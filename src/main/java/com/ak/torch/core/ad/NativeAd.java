/*
 * Ad object for feed ads: it keeps the AdEventHandler through BaseAd and an optional
 * ClickCallback. createAdView builds a new NativeAdImpl on each call, and NativeAdLayout and
 * VideoAdView read the listener to report clicks and shows.
 */
package com.ak.torch.core.ad;

import android.content.Context;

import com.ak.torch.base.AdContainer;
import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.base.listener.AdEventHandler;

/**
 * Native 广告对象，用于信息流广告的控制
 */
public class NativeAd extends BaseAd {
    /**
     * Native 广告动作监听
     */
    private ClickCallback listener;

    protected AdEventHandler getAdSource() {
        return adData;
    }

    public NativeAd(AdEventHandler adData) {
        super(adData);
    }

    /**
     * 创建广告展示的控制器
     */
    protected AdContainer createAdView(Context context) {
        // Each call builds a separate container and video view; callers keep the one they get.
        return new NativeAdImpl(context, this);
    }

    /**
     * 清除交互监听
     */
    public void reset() {
        // After reset, the layout and video view stop passing clicks and shows to any outside
        // listener.
        if (listener != null) listener = null;
    }

    /**
     * 设置交互监听
     *
     * @param listener 交互监听
     */
    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }

    protected ClickCallback getListener() {
        return listener;
    }
}
