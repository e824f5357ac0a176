/*
 * Stand-in for the Torch "Ak" ad platform, not that platform: a served ad as the SDK handles it
 * (AdEventHandler). It keeps whether the SDK showed and closed it (clicks open nothing) and answers
 * with the ad's JSON. As the SDK's wrappers use them: isInstalled()/isValid() tell a video ad,
 * getPackageName()/getSourceId() give its video address, getDeepLink() is the ad's key.
 */
package com.ak.torch.plak.ads.model;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.util.JsonUtils;
import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.listener.AdVideo;
import com.ak.torch.base.model.AdTracker;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.event.click.ClickStrategy;

import org.json.JSONObject;

public final class AkAdModel implements AdEventHandler, AdVideo {
    private final BaseAd bean;
    private final int type;
    private int shows;
    private boolean closed;
    private int progress;

    public AkAdModel(BaseAd bean, int type, byte cacheType) {
        this.bean = bean;
        this.type = type;
    }

    private JSONObject json() {
        return bean.getJson();
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public JSONObject getReportJson() {
        return json();
    }

    @Override
    public void onViewBound(View targetView) {
    }

    @Override
    public boolean isExposed() {
        return shows > 0;
    }

    @Override
    public void setOrientation(int orientation) {
        closed = true;
    }

    @Override
    public void setTransitionType(int type) {
        progress = type;
    }

    @Override
    public void reportEvent(int eventType, String msg, int uploadNow) {
    }

    @Override
    public void reportTouch(int viewId, int eventType, int clickBtnIndex) {
    }

    @Override
    public void recordTouchPoint(Point point, int type) {
    }

    @Override
    public void attachToActivity(Activity activity, View rootView) {
    }

    @Override
    public void handleTouch(Activity activity, View rootView, Point eventDown, Point eventUp) {
    }

    @Override
    public void handleClick(Activity activity, View rootView, int clickType, ClickStrategy altStrategy, Point eventDown, Point eventUp) {
    }

    @Override
    public void onVisibilityChange(View targetView, int clickType, int visibility, int detectExposure) {
    }

    @Override
    public void onFocusChange(View targetView, boolean hasFocus, int clickType) {
        shows++;
    }

    @Override
    public void onUrlLoaded(String url) {
    }

    @Override
    public boolean isFinished() {
        return closed;
    }

    @Override
    public BaseAd getBaseAd() {
        return bean;
    }

    @Override
    public AdTracker getTracker() {
        return bean.getTracker();
    }

    @Override
    public int getWidth() {
        return json().optInt("w");
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getMaxRetry() {
        return 3;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getClickUrl() {
        return bean.getConfig().getLandingUrl();
    }

    @Override
    public String getImageUrl() {
        return json().optString("contentimg");
    }

    @Override
    public String getDeepLink() {
        return bean.getConfig().getDeepLink();
    }

    @Override
    public JSONObject getExtInfo() {
        JSONObject ext = new JSONObject();
        JsonUtils.put(ext, "app_pkg", bean.getConfig().getPackageName());
        JsonUtils.put(ext, "app_name", bean.getConfig().getAppName());
        JsonUtils.put(ext, "adtype", type);
        return ext;
    }

    @Override
    public String getPackageName() {
        return getSourceId();
    }

    @Override
    public boolean isInstalled() {
        return isValid();
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getSourceId());
    }

    @Override
    public String getSourceId() {
        return json().optString("video");
    }
}
