/*
 * Base for DSP ad views. showAd stores the entity, builds a RelativeLayout content view with the
 * constructor's gravity on first use, then calls the subclass hook renderAd. addToLayout attaches
 * that content and reports the show. release detaches the view and forgets the entity but keeps
 * itemLayout for reuse; destroy also drops itemLayout so the next showAd builds a new one.
 * bindClick is a static helper that records touch coordinates and hands them to DspAdManager on
 * click.
 */
package com.android.sdk.ad.dsp.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示基类: 把广告内容(itemLayout)放入容器, 处理点击及回收
 */
public abstract class BaseAdView {

    /** 展示容器, 为空时展示在当前Activity上 */
    protected RelativeLayout layout;
    protected ZZAdEntity entity;
    /** 广告内容 */
    protected ViewGroup itemLayout;
    /** 广告区域大小 */
    public int adWidth;
    public int adHeight;
    private final int gravity;

    public BaseAdView(int gravity) {
        this.gravity = gravity;
    }

    public Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    public void showAd(ZZAdEntity entity) {
        this.entity = entity;
        // The content view is created once and reused across showAd calls until destroy clears it.
        if (itemLayout == null) {
            RelativeLayout content = new RelativeLayout(getContext());
            content.setGravity(gravity);
            itemLayout = content;
        }
        renderAd();
    }

    protected abstract void renderAd();

    /** 把广告内容放入容器并上报展示 */
    protected void addToLayout(RelativeLayout container) {
        ViewGroup parent = container;
        // With no container, this falls back to the current activity's root content view. If
        // neither exists, or no content was built, nothing is shown or reported.
        if (parent == null && DspAdManager.currentActivity != null) {
            parent = DspAdManager.currentActivity.findViewById(android.R.id.content);
        }
        if (parent == null || itemLayout == null) {
            return;
        }
        // Detaching from any previous parent first avoids the IllegalStateException that
        // ViewGroup.addView throws for a view that already has a parent.
        if (itemLayout.getParent() != null) {
            ((ViewGroup) itemLayout.getParent()).removeView(itemLayout);
        }
        parent.addView(itemLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The show is reported on every attach that succeeds, so adding the same view again
        // reports again.
        AdEventReporter.reportShow(getContext(), entity);
    }

    /** 广告的应用已安装时移除广告 */
    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        // Removes the ad only when the newly installed package name (the data URI's
        // scheme-specific part) equals the ad entity's package name.
        if (entity != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && intent.getData().getSchemeSpecificPart().equals(entity.getPackageName())) {
            release();
        }
    }

    /** 移除广告 */
    public void release() {
        if (itemLayout != null && itemLayout.getParent() != null) {
            ((ViewGroup) itemLayout.getParent()).removeView(itemLayout);
        }
        entity = null;
    }

    public void destroy() {
        release();
        itemLayout = null;
    }

    /**
     * 点击广告: 记录按下/抬起的绝对坐标(DX_A...)及相对坐标(DX_R...), 交给DspAdManager处理
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindClick(View view, final ZZAdEntity ad) {
        // One map per bound view, shared by both listeners. The touch listener writes the latest
        // down and up coordinates under D- and U-prefixed keys, and each click sends a copy so
        // that later touches cannot change what was sent.
        final Map<String, Integer> coordinates = new HashMap<>();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String prefix = event.getAction() == MotionEvent.ACTION_DOWN ? "D" : event.getAction() == MotionEvent.ACTION_UP ? "U" : null;
                if (prefix != null) {
                    coordinates.put(prefix + "X_A", (int) event.getRawX());
                    coordinates.put(prefix + "Y_A", (int) event.getRawY());
                    coordinates.put(prefix + "X_R", (int) event.getX());
                    coordinates.put(prefix + "Y_R", (int) event.getY());
                }
                // Returning false leaves the touch unconsumed, so the view still detects the
                // click.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DspAdManager.handleClick(ad, new HashMap<>(coordinates));
            }
        });
    }
}
