package com.ak.torch.core.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.AdContainer;
import com.ak.torch.base.callback.AdSpec;

/**
 * 媒体展现View，承载广告控制器提供的View
 */

public class AdMediaView extends FrameLayout {
    private View adView;
    private AdContainer controller;
    private AdSpec adSpec;
    private NativeAd nativeAd;

    public AdMediaView(@NonNull Context context) {
        super(context);
    }

    public AdMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param nativeAd 广告数据源
     */
    protected final void bindNativeAd(NativeAd nativeAd) {
        // Binding the same instance again returns early, so the views are not rebuilt.
        if (this.nativeAd == nativeAd) return; //重复绑定直接返回
        // The old content is cleared before the null check, so binding null empties the view and
        // forgets the previous ad.
        removeAllViews(); //移除上一次的展现内容
        this.nativeAd = nativeAd;
        if (nativeAd == null) return;

        //生成控制器和监听器
        controller = nativeAd.createAdView(getContext());
        adSpec = controller.getAdSpec();
        if (controller != null) adView = controller.getView();
        //显示View
        if (adView != null) {
            addView(adView);
            controller.show();
        }
        requestLayout();
    }

    /**
     * Returns the container from the last bind, or null if nothing was bound. NativeAdLayout reads
     * this right after binding.
     */
    protected final AdContainer getController() {
        return controller;
    }

    /**
     * 释放媒体资源
     */
    public void release() {
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // adSpec comes from the container's getAdSpec(), so pause() and resume() do nothing
        // while it is null.
        if (adSpec != null) adSpec.pause();
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (adSpec != null) adSpec.resume();
    }
}
