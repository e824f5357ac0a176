/*
 * Lays a full-screen splash over an activity's content view in mode 1 and routes its touches,
 * clicks and skips to the ad controller. The constructor stores its inputs and posts
 * SplashSetupRunnable, and the static helpers fill the overlay's fields. setupRootLayout must run
 * before setupBottomView, the skip helpers and addCustomView, which all add to rootLayout.
 * createAppInfoView must run before setupBottomView, which positions the ad against the panel's
 * id.
 */
package com.ak.torch.core.loader.view.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.ak.base.app.AppContext;
import com.ak.base.util.DensityUtils;
import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.base.listener.AdViewListener;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.ad.ClickRuleChecker;
import com.ak.torch.player.VideoEventListener;

public final class SplashOverlay implements View.OnClickListener, View.OnTouchListener, SplashSkipView.SplashSkipListener {

    /**
     * Read by onSkip as the elapsed value reported with a skip; it starts at 0.
     */
    int videoElapsed = 0;
    SplashBottomView adView;
    RelativeLayout rootLayout;
    SplashAppInfoView appInfoView;
    SplashSkipView skipView;
    GestureDetector gestureDetector;
    ExtendedAdController ad;
    /**
     * The loader, which receives the ad view through setAdView once setupBottomView builds it.
     */
    SplashEventListener loadListener;
    WeakReference<Activity> activityRef;
    AdViewListener adListener;
    SplashLifecycleCallback lifecycleCallback;
    ViewGroup container;
    VideoEventListener callback = new SplashVideoCallback(this);

    /**
     * Null until the first matching touch, so a click with no touch before it passes null points
     * to the controller.
     */
    private Point downPoint;
    private Point upPoint;

    public SplashOverlay(WeakReference<Activity> activity, ExtendedAdController adController, String headTitle, String title, View container, AdViewListener adViewListener, boolean isMute, SplashEventListener loadListener) {
        this.activityRef = activity;
        this.ad = adController;
        this.adListener = adViewListener;
        this.lifecycleCallback = new SplashLifecycleCallback(activityRef.get(), adListener, ad.getAdSource());
        this.loadListener = loadListener;
        // No views exist until the posted setup runs, so handlers that use rootLayout depend on it
        // having run.
        AppContext.post(new SplashSetupRunnable(this, headTitle, title, isMute, container, ad));
    }

    @Override
    public final void onClick(View v) {
        BaseAd baseAd = this.ad.getAdSource().getBaseAd();
        int clickType = this.ad.getAdSource().getBaseAd().getConfig().getClickType();
        int templateId = this.ad.getAdSource().getBaseAd().getConfig().getTemplateId();

        // For click type 1 with template 122, the click goes through only when
        // ClickRuleChecker.check returns false; every other combination clicks directly.
        // SplashClickRunnable is posted in both cases, even when the click was withheld.
        if (clickType == 1 && templateId == 122) {
            if (!ClickRuleChecker.check(baseAd)) {
                performClick();
            }
        } else {
            performClick();
        }

        AppContext.post(new SplashClickRunnable(this));
    }

    private void performClick() {
        this.ad.getAdSource().onStatusChanged(0);
        ad.performClick(this.activityRef.get(), rootLayout, downPoint, upPoint);
    }

    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to the touched view and truncated, so an x of 120.7 becomes
            // 120.
            this.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // When the detector returns true, Android skips the root layout's own onTouchEvent for
        // that event, so its standard click handling does not run for it.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final void onSkip() {
        // Only a video ad whose bottom view is still counting stops it and reports the skip with
        // 84 and the elapsed value; the lifecycle callback is released whenever a skip view
        // exists.
        if (ad.isReady()) {
            if (this.adView != null && this.adView.isCounting()) {
                this.adView.stopCounting();
                this.ad.getAdSource().reportTouch(84, videoElapsed, 0);
            }
        }
        if (this.skipView != null) {
            this.lifecycleCallback.release();
        }
    }

    // 在Activity内容区域上铺一层全屏根布局
    static void setupRootLayout(SplashOverlay overlay) {
        // The overlay attaches to the activity's content view, so the weak reference must still
        // hold the activity when this runs.
        overlay.container = (ViewGroup) overlay.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        overlay.rootLayout = new RelativeLayout(AppContext.getContext());
        overlay.gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(overlay.rootLayout));
        overlay.rootLayout.setOnTouchListener(overlay);
        overlay.rootLayout.setOnClickListener(overlay);
        overlay.container.addView(overlay.rootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    static void createAppInfoView(SplashOverlay overlay, String headTitle, String title) {
        overlay.appInfoView = new SplashAppInfoView(AppContext.getContext(), headTitle, title);
    }

    // 创建广告组件，并与App信息组件一起排入根布局
    static void setupBottomView(SplashOverlay overlay, boolean isMute) {
        JSONObject json = overlay.ad.getJson();
        // A video ad builds its bottom view with the activity context and the video callback; any
        // other ad builds it from the controller with the application context.
        if (overlay.ad.isReady()) {
            overlay.adView = new SplashBottomView(overlay.activityRef.get(), json.optString("ext_text"), overlay.ad.getAppId(), overlay.callback, isMute);
        } else {
            overlay.adView = new SplashBottomView(AppContext.getContext(), overlay.ad);
        }
        // The cast assumes the bottom view already carries RelativeLayout params.
        RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) overlay.adView.getLayoutParams();
        RelativeLayout.LayoutParams appInfoLp;
        // With no action URL the panel is fixed at 100 dp and the ad sits above it; with one, the
        // panel fills the space below the ad. In both cases the panel is pinned to the bottom.
        if (TextUtils.isEmpty(overlay.adView.getActionUrl())) {
            appInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(100f));
            adLp.addRule(RelativeLayout.ABOVE, overlay.appInfoView.getId());
        } else {
            appInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            appInfoLp.addRule(RelativeLayout.BELOW, overlay.adView.getId());
        }
        appInfoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The panel is added before the ad view, so the ad view draws on top where the two
        // overlap.
        overlay.rootLayout.addView(overlay.appInfoView, appInfoLp);
        overlay.rootLayout.addView(overlay.adView, adLp);
        overlay.rootLayout.requestLayout();
        SplashEventListener listener = overlay.loadListener;
        if (listener != null) {
            // This reaches SplashAdLoader.setAdView, whose getAdView returns the view only for a
            // video ad.
            listener.setAdView(overlay.adView);
        }
    }

    /**
     * Either skip helper replaces skipView, which onSkip and onActivityPaused check for null.
     */
    static void addSkipView(SplashOverlay overlay) {
        overlay.skipView = new SplashSkipView(AppContext.getContext(), overlay);
        overlay.rootLayout.addView(overlay.skipView);
    }

    static void addAlternateSkipView(SplashOverlay overlay) {
        overlay.skipView = new SplashSkipView(AppContext.getContext(), overlay, (byte) 0);
        overlay.rootLayout.addView(overlay.skipView);
    }

    // 将外部传入的View从原父布局移出后加入根布局
    static void addCustomView(SplashOverlay overlay, View view) {
        SplashViewContainer wrapper = new SplashViewContainer(AppContext.getContext());
        // A View can have only one parent, and adding it while it is still attached elsewhere
        // throws, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        wrapper.addView(view);
        overlay.rootLayout.addView(wrapper);
    }

    final class SplashLifecycleCallback extends SplashLifecycleBase {

        private SplashOverlay overlay;

        public SplashLifecycleCallback(Activity activity, AdViewListener adListener, AdEventHandler ad) {
            super(activity, adListener, ad);
            overlay = SplashOverlay.this;
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            if (overlay.skipView != null) {
                overlay.skipView.refresh();
            }
        }

        @Override
        public final void onAdFinished() {

        }
    }
}
