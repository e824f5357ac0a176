package com.ak.torch.core.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.util.ViewUtils;

import java.util.List;

/**
 * 自定义布局容器，用于其他自定义广告布局使用
 */
public class TorchNativeContentAdView extends FrameLayout{
    private NativeAdLayout layout;
    private View clickView;
    private List<View> clickViews;
    private NativeAd nativeAd;

    public TorchNativeContentAdView(@NonNull Context context) {
        super(context);
    }

    public TorchNativeContentAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeContentAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 使用广告对象初始化
     *
     * @param nativeAd 广告对象
     */
    public void setNativeAd(NativeAd nativeAd) {
        // Null is ignored and any ad that is already bound stays.
        if (nativeAd == null) return;
        //如果对象相同，不用重复设置
        if (this.nativeAd != null && this.nativeAd == nativeAd) return;
        //新建广告视图对象
        this.nativeAd = nativeAd;
        // Each new ad adds a fresh NativeAdLayout in place of the earlier one.
        if (layout != null) removeView(layout);
        layout = new NativeAdLayout(getContext(), this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Click views must be set before bindNativeAd runs, because binding registers them on the
        // container at that moment.
        //重新设置点击事件
        layout.setClickViews(clickViews, clickView);
        //初始化广告视图布局
        layout.bindNativeAd(nativeAd, this);
        // Added once bound: on a view already on screen, attaching reports the show of this ad.
        ViewUtils.addView(this, layout);
    }

    /**
     * 设置广告点击事件
     */
    public void setClickViews(List<View> views, View buttonView) {
        // This only stores the views. They take effect on the next setNativeAd call with a
        // different ad.
        this.clickViews = views;
        this.clickView = buttonView;
    }

    /**
     * 设置广告点击事件
     */
    public void setClickableViews(List<View> views) {
        // The button view from an earlier setClickViews call is kept.
        this.clickViews = views;
    }
}
