/*
 * Declares the per-ad event contract: status and lifecycle callbacks; event and touch reporting;
 * click, touch, visibility and focus handling tied to an activity and root view; and read access
 * to the ad's data, tracker and download-related fields.
 */
package com.ak.torch.base.listener;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdTracker;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.event.click.ClickStrategy;

import org.json.JSONObject;

/**
 * 每个广告的事件句柄，持有广告对象
 */
public interface AdEventHandler {
    void onStatusChanged(int status);
    JSONObject getReportJson();
    void onViewBound(View targetView);
    boolean isExposed();
    void setOrientation(int orientation);
    void setTransitionType(int type);
    void reportEvent(int eventType, String msg, int uploadNow);

    // 触摸事件
    @Deprecated
    void reportTouch(int viewId, int eventType, int clickBtnIndex);
    void recordTouchPoint(Point point, int type);

    void attachToActivity(Activity activity, View rootView);
    /**
     * Both methods receive the down and up points of a gesture; handleClick also takes a click
     * type and an alternative ClickStrategy.
     */
    void handleTouch(Activity activity, View rootView, Point eventDown, Point eventUp);
    void handleClick(Activity activity, View rootView, int clickType, ClickStrategy altStrategy, Point eventDown, Point eventUp);
    void onVisibilityChange(View targetView, int clickType, int visibility, int detectExposure);
    void onFocusChange(View targetView, boolean hasFocus, int clickType);
    void onUrlLoaded(String url);

    boolean isFinished();
    BaseAd getBaseAd();
    AdTracker getTracker();
    int getWidth();
    int getProgress();
    int getMaxRetry();
    int getErrorCode();
    String getClickUrl();
    String getImageUrl();
    String getDeepLink();
    JSONObject getExtInfo();
    String getPackageName();
    boolean isInstalled();
}
