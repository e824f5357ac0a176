/*
 * Base for the ad wrappers: it stores the AdEventHandler and exposes getters that read it through
 * valueOrDefault, so each getter swaps a null for a fixed default. checkClick logs a click's area
 * and coordinates without changing any state. An extra object can be attached freely.
 */
package com.ak.torch.core.ad;

import android.graphics.Point;
import android.view.View;

import com.ak.base.log.AppLog;
import com.ak.torch.base.listener.AdEventHandler;

import org.json.JSONObject;

abstract class BaseAd {
    /**
     * 视频动作类型
     */
    public static final int ACTION_PAUSE = 81;
    /**
     * ACTION_PAUSE through ACTION_SEEK are the codes NativeAdImpl passes to onVisibilityChange for
     * each player event.
     */
    public static final int ACTION_RESUME = 82;
    public static final int ACTION_MUTE = 83;
    public static final int ACTION_UNMUTE = 84;
    public static final int ACTION_SEEK = 85;
    /**
     * 广告操作模式
     */
    public static final int MODE_ONE = 1;
    /**
     * AdController passes only MODE_ONE of these modes, while NativeAdLayout's show callback
     * passes 0.
     */
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    /**
     * BaseAd itself never reads this value; it is only stored and returned.
     */
    private Object extra;
    /**
     * Lower bound for click coordinates in checkClick: with 1, a point at x or y of 0 counts as
     * out of range.
     */
    private int touchMargin = 1;
    /**
     * Every getter and every subclass call goes through this handler, which the constructor
     * stores.
     */
    protected AdEventHandler adData;

    public BaseAd(AdEventHandler adSource) {
        this.adData = adSource;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * 点击校验，只记录日志
     *
     * @param sourceView 事件源
     */
    protected void checkClick(View sourceView, Point downPoint, Point upPoint) {
        // A null view counts as width and height 0, which ends the check after logging that no
        // area was found.
        int touchableX = sourceView == null ? 0 : sourceView.getWidth();
        int touchableY = sourceView == null ? 0 : sourceView.getHeight();
        AppLog.debug("广告点击：区域\ntouchableX:" + touchableX + "\ntouchableY:" + touchableY);
        if (touchableX == 0 || touchableY == 0) {
            AppLog.debug("广告点击：获取不到点击区域");
            return;
        }
        AppLog.debug("广告点击：位置\ndownP:" + downPoint + "\nupP:" + upPoint);
        // With either point missing, only the area is logged.
        if (downPoint == null || upPoint == null) {
            AppLog.debug("广告点击：获取不到点击位置");
            return;
        }
        AppLog.debug("广告点击：坐标\ndownP:" + downPoint.x + " " + downPoint.y + "\nupP:" + upPoint.x + " " + upPoint.y);
        //判断条件，边界误差
        if (downPoint.x < touchMargin || downPoint.y < touchMargin
                || downPoint.x > touchableX || downPoint.y > touchableY
                || upPoint.x < touchMargin || upPoint.y < touchMargin
                || upPoint.x > touchableX || upPoint.y > touchableY) {
            // Example: on a 200x100 view, a down point of (0, 50) fails the x >= 1 test, and a
            // point of (201, 50) fails x <= 200; either only logs this message.
            AppLog.debug("广告点击：获取点击坐标错误");
        }
    }

    public int getDuration() {
        // Returns the handler's getProgress value, or -1 when it is null.
        return valueOrDefault(adData.getProgress(), -1);
    }

    public int getPosition() {
        // Returns the handler's getWidth value, or -1 when it is null.
        return valueOrDefault(adData.getWidth(), -1);
    }

    public String getTitle() {
        return valueOrDefault(adData.getImageUrl(), "");
    }

    public JSONObject getExtraJson() {
        // A new empty JSONObject is built on each call where getExtInfo returns null.
        return valueOrDefault(adData.getExtInfo(), new JSONObject());
    }

    public String getSubtitle() {
        // Falls back to "-1", not "", when getDeepLink returns null; AdRequest and AdSession
        // return this as their title.
        return valueOrDefault(adData.getDeepLink(), "-1");
    }

    public JSONObject getJson() {
        return valueOrDefault(adData.getReportJson(), new JSONObject());
    }

    /**
     * 内容为空时返回默认值
     *
     * @param content  数据内容
     * @param defValue 默认数据
     * @param <T>      数据类型
     * @return 数据内容
     */
    public <T> T valueOrDefault(Object content, Object defValue) {
        // Both casts are unchecked, so the content and the default must match the type the caller
        // assigns the result to.
        T value = (T) defValue;
        if (content == null) return value;
        value = (T) content;
        return value;
    }

}
