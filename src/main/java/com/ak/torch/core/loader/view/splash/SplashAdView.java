/*
 * Hosts the mode 2 splash: a FrameLayout wrapping one SplashBottomView, with click handling and
 * exposure tracking. The three-argument constructor builds the bottom view directly from the
 * controller. The four-argument one builds a video bottom view from the ad's "ext_text", its app
 * id, a video listener and the mute flag. For video ads it pauses and resumes playback as the
 * window hides or shows, and as the screen turns off or the user unlocks. The visible flag carries
 * that state between the view and its inner receiver.
 */
package com.ak.torch.core.loader.view.splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.base.listener.SplashViewListener;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.ad.layout.ExposureTracker;
import com.ak.torch.player.VideoEventListener;

@SuppressWarnings("deprecation")
@SuppressLint("ViewConstructor")
public final class SplashAdView extends FrameLayout implements View.OnClickListener, ClickCallback {

    /**
     * Set only for video ads, from window visibility; the screen receiver reads it so that it
     * pauses or resumes playback only while the window is shown.
     */
    private boolean visible = false;

    ExtendedAdController ad;
    private SplashBottomView content;
    private SplashViewListener adListener;
    private SplashScreenReceiver screenReceiver;
    /**
     * Field initialisers run after super and before either constructor body, so this is already
     * non-null when the video constructor passes it to SplashBottomView.
     */
    private VideoEventListener listener = new SplashVideoListener(this);

    private ExposureTracker exposureTracker;

    public SplashAdView(@NonNull Context context,
                        ExtendedAdController adController,
                        SplashViewListener adViewListener) {
        super(context);
        this.ad = adController;
        this.adListener = adViewListener;
        this.content = new SplashBottomView(context, ad);
        initView();
    }

    public SplashAdView(Context context,
                        ExtendedAdController adController,
                        SplashViewListener adViewListener, boolean isMute) {
        super(context);
        this.ad = adController;
        this.adListener = adViewListener;
        this.content = new SplashBottomView(context, ad.getJson().optString("ext_text"), ad.getAppId(), listener, isMute);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
        addView(this.content);

        this.exposureTracker = new ExposureTracker(this, this);
        // The first exposure check runs as soon as the content is added; later checks come from
        // attach, detach and onVisibilityChanged.
        this.exposureTracker.setup().check();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.exposureTracker.onAttached();

        // The receiver is registered only for video ads, so non-video splashes get no screen
        // events; detach unregisters it only when it was created.
        if (ad.isReady()) {
            screenReceiver = new SplashScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.exposureTracker.onDetached();
        // Playback is paused on detach for every ad type, and visible is reset so the receiver
        // stops acting.
        this.content.pause();
        this.visible = false;
        if (screenReceiver != null) {
            getContext().unregisterReceiver(screenReceiver);
        }
    }

    @Override
    protected final void onVisibilityChanged(@android.support.annotation.NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.exposureTracker.check();
    }

    @Override
    public final void onAdShow(View view) {

    }

    @Override
    public final void onAdError(int errorCode, String errorMsg) {

    }

    @Override
    public final void onClick(View view) {
        // A tap anywhere on the frame goes to the ad source with no activity, and then to the
        // listener if one is set.
        this.ad.getAdSource().attachToActivity(null, this);
        if (this.adListener != null) {
            this.adListener.onAdClick();
        }
    }

    /**
     * Bottom-bar callback: an action URL, when present, is reported to the ad source before focus
     * is dropped, and then the listener hears onBottomClick.
     */
    @Override
    public final void onAdClick(View bottomBar) {
        if (!TextUtils.isEmpty(content.getActionUrl())) {
            ad.getAdSource().onUrlLoaded(content.getActionUrl());
        }
        ad.getAdSource().onFocusChange(SplashAdView.this, false, 0);
        if (this.adListener != null) {
            adListener.onBottomClick();
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Non-video ads ignore window visibility entirely, so for them visible stays false.
        if (!ad.isReady()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            this.visible = true;
            content.resume();
        } else {
            this.visible = false;
            content.pause();
        }
    }

    final class SplashScreenReceiver extends BroadcastReceiver {

        private SplashAdView adView;

        SplashScreenReceiver() {
            adView = SplashAdView.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Screen on does nothing; playback resumes only on ACTION_USER_PRESENT, after unlock,
            // and only if the window is still marked visible.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    if (adView.visible) {
                        adView.content.pause();
                    }
                    break;
                case Intent.ACTION_USER_PRESENT:
                    if (adView.visible) {
                        adView.content.resume();
                    }
                    break;
            }
        }
    }
}
