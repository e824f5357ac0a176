/*
 * Layer that TorchNativeContentAdView places over its content for one ad. It relays window attach,
 * detach and visibility changes to a LayoutController. bindNativeAd resets the controller's
 * tracker, binds the ad to the AdMediaView views found in the container and takes the container
 * from the last one bound, or creates one when none was found. It then registers the stored click
 * views with itself as the callback. Click, show and error callbacks go to the ad's outside
 * listener, if any, and clicks and shows are also reported to the handler.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.base.log.AppLog;
import com.ak.base.util.ViewUtils;
import com.ak.torch.base.AdContainer;
import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.core.ad.layout.LayoutController;

import java.util.List;

/**
 * 广告控制层
 */

public final class NativeAdLayout extends FrameLayout
        implements ClickCallback {
    private AdContainer adView;
    private LayoutController controller;
    private List<View> clickViews;
    private View clickView;
    private NativeAd nativeAd;

    protected NativeAdLayout(Context context, TorchNativeContentAdView contentView) {
        super(context);
        // The controller gets both the content view and this layout; its tracker is reset on each
        // new bind.
        controller = new LayoutController(contentView, this);
    }

    /**
     * Attach, detach and visibility changes reach the controller after FrameLayout has handled
     * them.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.onAttached();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.onDetached();
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        controller.onVisibilityChanged();
    }

    /**
     * These must be set before bindNativeAd, which registers them with the container at bind time.
     */
    public final void setClickViews(List<View> views, View buttonView) {
        clickViews = views;
        clickView = buttonView;
    }

    /**
     * 给AdView增加广告对象数据
     *
     * @param nativeAd 数据包装类
     */
    public final void bindNativeAd(NativeAd nativeAd, ViewGroup viewGroup) {
        // Binding the same ad again changes nothing, not even the tracker.
        if (this.nativeAd == nativeAd) return;
        this.nativeAd = nativeAd;
        controller.getTracker().reset();
        //先处理Container中的媒体View
        attachMediaViews(viewGroup);
        //添加广告承载者
        if (adView == null) {
            // A container is created only when no AdMediaView supplied one and none is left from
            // an earlier bind on this layout.
            adView = this.nativeAd.createAdView(getContext());
        }
        // getReportJson is called on the handler directly, so it must not be null; optInt gives 0
        // for a missing plid, so only plid 10 adds the container view.
        if (this.nativeAd.getAdSource().getReportJson().optInt("plid") == 10) {
            if (adView != null) {
                ViewUtils.addView(this, adView.getContainerView());
            }
        }
        //控制层注册点击
        if (adView != null) {
            // Passing this as the callback routes every registered click through onAdClick.
            adView.addClickViews(clickViews, clickView, this);
        }
    }

    /**
     * 查找容器中的AdMediaView并绑定广告对象
     *
     * @param viewGroup 广告添加的Parent容器
     */
    private void attachMediaViews(ViewGroup viewGroup) {
        // Searches the tree depth first; break ends only the current level, so a later AdMediaView
        // in a sibling subtree is also bound and its controller replaces adView.
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof ViewGroup) {
                //查看MediaView
                if (child instanceof AdMediaView) {
                    AdMediaView mediaView = (AdMediaView) child;
                    mediaView.bindNativeAd(nativeAd);
                    adView = mediaView.getController();
                    break;
                    //查看Child
                } else {
                    attachMediaViews((ViewGroup) child);
                }
            }
        }
    }

    @Override
    public final void onAdClick(View clickView) {
        AppLog.info("广告点击");
        //外部广告事件回调
        if (hasListener()) {
            // The outside listener hears the click before the handler's attachToActivity, which
            // gets a null activity.
            nativeAd.getListener().onAdClick(clickView);
        }
        //广告动作回传
        nativeAd.getAdSource().attachToActivity(null, clickView);
    }

    @Override
    public final void onAdShow(View view) {
        AppLog.info("广告展示");
        //外部广告事件回调
        if (hasListener()) {
            nativeAd.getListener().onAdShow(view);
        }
        //广告动作回传
        nativeAd.getAdSource().onFocusChange(view, false, 0);
    }

    @Override
    public final void onAdError(int code, String message) {
        AppLog.info("广告错误");
        //外部广告事件回调
        if (hasListener()) {
            nativeAd.getListener().onAdError(code, message);
        }
    }

    /**
     * 判断当前Native中注册监听事件
     *
     * @return true 存在监听
     */
    private boolean hasListener() {
        // nativeAd must be bound before any callback arrives, because it is read with no null
        // check.
        return nativeAd.getListener() != null;
    }
}
