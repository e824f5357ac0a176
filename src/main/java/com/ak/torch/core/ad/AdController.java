/*
 * Forwards calls to an AdEventHandler, passing MODE_ONE wherever the handler method takes a mode.
 * Getters go through BaseAd.valueOrDefault, so a null from the handler becomes false or an empty
 * string. Both performClick overloads first run BaseAd.checkClick, which only logs, and then pass
 * copies of the touch points to the handler. reportError updates the handler's state first and
 * then sends the tracker's slot id, request id and ad key to the ErrorReporter singleton.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.model.AdTracker;
import com.ak.torch.core.report.ErrorReporter;
import com.ak.torch.event.click.ClickStrategy;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

public class AdController extends BaseAd {
    public AdEventHandler getAdSource() {
        return adData;
    }

    public AdController(AdEventHandler adSource) {
        super(adSource);
    }

    /**
     * 模拟点击事件
     *
     * @param sourceView 执行点击动作的View
     */
    public void performClick(Activity activity, View sourceView, Point downPoint, Point upPoint) {
        // checkClick never returns a result or throws for bad coordinates, so the click is
        // forwarded even when the points fall outside the view.
        super.checkClick(sourceView, downPoint, upPoint);
        // Each point is copied, so later changes the caller makes to downPoint or upPoint do not
        // reach the handler; a null point stays null.
        adData.handleTouch(activity, sourceView,
                           downPoint == null ? null : new Point(downPoint),
                           upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 模拟点击事件
     *
     * @param activity   Activity
     * @param sourceView 执行点击动作的View
     * @param clickType  点击来源
     * @param clickInfo  广告点击元素
     * @param downPoint  点击坐标
     * @param upPoint    抬起坐标
     */
    public void performClick(Activity activity, View sourceView, int clickType, ClickStrategy
            clickInfo, Point downPoint, Point upPoint) {
        super.checkClick(sourceView, downPoint, upPoint);
        adData.handleClick(activity, sourceView, clickType, clickInfo,
                           downPoint == null ? null : new Point(downPoint),
                           upPoint == null ? null : new Point(upPoint));
    }

    /**
     * 调用此方法说明广告已经展示出来了
     */
    public void show(View sourceView) {
        // The handler's onFocusChange receives false for isReverse here; use the other overload to
        // pass true.
        adData.onFocusChange(sourceView, false, MODE_ONE);
    }

    /**
     * 调用此方法说明广告已经展示出来了
     */
    public void show(View sourceView, boolean isReverse) {
        adData.onFocusChange(sourceView, isReverse, MODE_ONE);
    }

    /**
     * 关闭广告
     */
    public void close() {
        // The only effect is the handler's setOrientation call with MODE_ONE.
        adData.setOrientation(MODE_ONE);
    }

    /**
     * 上报错误
     */
    public void reportError(int code, String message) {
        //更新当前广告状态
        adData.reportEvent(code, message, MODE_ONE);
        //进行错误上报
        AdTracker tracker = adData.getTracker();
        // This needs getTracker() to return a tracker, because its ids are read with no null check
        // after reportEvent has already run.
        ErrorReporter.getInstance().report(code, tracker.getSlotId(), tracker.getRequestId(), tracker.getAdKey());
    }

    /**
     * 广告是否有效
     *
     * @return true 属于有效广告，false 属于无效广告
     */
    public boolean isValid() {
        // Returns the handler's isExposed value, or false when it is null.
        return valueOrDefault(adData.isExposed(), false);
    }

    /**
     * 获取广告id
     *
     * @return 返回广告id
     */
    public String getAdId() {
        // A null ad key gives "", but the tracker itself must not be null.
        return valueOrDefault(adData.getTracker().getAdKey(), "");
    }

    public boolean isReady() {
        // Returns the handler's isInstalled value, or false when it is null.
        return valueOrDefault(adData.isInstalled(), false);
    }

    /**
     * 获取应用id
     */
    public String getAppId() {
        // Returns the handler's package name, or "" when it is null.
        return valueOrDefault(adData.getPackageName(), "");
    }

    /**
     * 设置点击坐标
     *
     * @param touchPoint 点击坐标
     */
    public void setTouchPoint(Point touchPoint) {
        // Unlike performClick, the point is passed as is, not copied.
        adData.recordTouchPoint(touchPoint, MODE_ONE);
    }

    /**
     * <font color="#FF0000">已废弃，请使用{@link #setTouchPoint(Point)}</font>
     */
    @Deprecated
    public void setSize(int touchableX, int touchableY) {
        adData.reportTouch(touchableX, touchableY, MODE_ONE);
    }

    /**
     * @param sourceView 视频播放可视区域
     * @param width      广告内容区域宽
     * @param height     广告内容区域高
     */
    public void setVideoSize(View sourceView, int width, int height) {
        // The view and both sizes go to onVisibilityChange with MODE_ONE.
        adData.onVisibilityChange(sourceView, width, height, MODE_ONE);
    }

    public void setProgress(int state) {
        // No mode is passed; NativeAdImpl sends player progress through this same handler method.
        adData.setTransitionType(state);
    }

    /**
     * 1 opens a landing page, 2 downloads an app.
     */
    public int getActionType() {
        // Unlike the other getters, no default is applied: getBaseAd() and getConfig() must both
        // return objects.
        return adData.getBaseAd().getConfig().getActionType();
    }

    @AJDelete(indate = Indate.OUTER)
    public boolean isDeepLink() {
        // Returns the handler's isFinished value, or false when it is null.
        return valueOrDefault(adData.isFinished(), false);
    }
}
