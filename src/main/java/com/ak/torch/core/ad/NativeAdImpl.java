/*
 * Container that NativeAd.createAdView builds around a VideoAdView. The handler's getErrorCode
 * picks the layout size, and show() loads the handler's package name into the video view as its
 * URL, with this object as the player listener. Player callbacks are forwarded to the handler's
 * onVisibilityChange with BaseAd's ACTION_ codes. getContainerView and getAdSpec return null, so
 * AdMediaView's pause and resume do nothing for this container, and hide() removes the video view
 * from its parent and drops it.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.AppLog;
import com.ak.torch.base.AdContainer;
import com.ak.torch.base.callback.AdSpec;
import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.video.VideoEventListener;

import java.util.List;

/**
 * 广告视图管理
 */

public final class NativeAdImpl implements VideoEventListener, AdContainer {
    private NativeAd nativeAd;
    private VideoAdView videoView;

    public NativeAdImpl(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // 10 sets both dimensions to MATCH_PARENT, 11 sets MATCH_PARENT width with WRAP_CONTENT
        // height, and any other value sets no params here, so the parent's defaults apply when the
        // view is added.
        int layoutType = nativeAd.getAdSource().getErrorCode();
        //生成一个视频View
        videoView = new VideoAdView(context, nativeAd);
        if (layoutType == 10) {
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
        } else if (layoutType == 11) {
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final View getView() {
        // Returns null when the handler is not installed, so AdMediaView adds no view and never
        // calls show().
        if (!nativeAd.adData.isInstalled()) return null;
        return videoView;
    }

    @Override
    public final ViewGroup getContainerView() {
        return null;
    }

    @Override
    public final AdSpec getAdSpec() {
        return null;
    }

    @Override
    public final void show() {
        // The package name is used as the video URL; if it is empty or null, VideoAdView.load
        // returns early and nothing plays.
        videoView.load(nativeAd.adData.getPackageName(), this);
    }

    @Override
    public final void onVideoStateChanged(int index) {
    }

    @Override
    public final void addClickViews(List<View> list, View button, ClickCallback listener) {
        // Clicks are registered only when the list has at least one view; a button passed with a
        // null or empty list gets no listener either.
        if (list != null && !list.isEmpty()) {
            for (View view : list)
                view.setOnClickListener(createClickListener(listener));
            if (button != null)
                button.setOnClickListener(createClickListener(listener));
        } else {
            AppLog.debug("没有注册点击行为View，请自检测registerViewForInteraction()是否被调用");
        }
    }

    private static View.OnClickListener createClickListener(ClickCallback listener) {
        return new InteractionClickListener(listener);
    }

    @Override
    public final void hide() {
        // After this runs videoView is null, so show() needs to come before hide().
        if (videoView != null) {
            // Leaving the window stops the player and frees it.
            if (videoView.getParent() instanceof ViewGroup)
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
        }
    }

    /**
     * Each player callback forwards the position with its ACTION_ code and 0 as the last argument;
     * once hide() has run the view passed is null.
     */
    @Override
    public final void onVideoPause(int position, int duration) {
        // The duration is not forwarded.
        nativeAd.getAdSource().onVisibilityChange(videoView, AdController.ACTION_PAUSE, position, 0);
    }

    @Override
    public final void onVideoResume(int position) {
        nativeAd.getAdSource().onVisibilityChange(videoView, AdController.ACTION_RESUME, position, 0);
    }

    @Override
    public final void onVideoMute(int position) {
        nativeAd.getAdSource().onVisibilityChange(videoView, AdController.ACTION_MUTE, position, 0);
    }

    @Override
    public final void onVideoSeek(int position) {
        nativeAd.getAdSource().onVisibilityChange(videoView, AdController.ACTION_SEEK, position, 0);
    }

    @Override
    public final void onVideoUnmute(int position) {
        nativeAd.getAdSource().onVisibilityChange(videoView, AdController.ACTION_UNMUTE, position, 0);
    }

    @Override
    public final void onVideoProgress(int progress, int state) {
        // Only progress goes to the handler; state is dropped.
        nativeAd.getAdSource().setTransitionType(progress);
    }
}
