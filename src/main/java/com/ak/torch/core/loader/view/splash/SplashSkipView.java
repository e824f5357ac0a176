/*
 * Draws the skip button and, in its counting form, ticks down once a second on the main looper.
 * Either reaching zero or a click calls end(), which acts once: it cancels the tick, detaches the
 * overlay's root layout from its parent and calls the overlay's onSkip().
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.util.DensityUtils;

/**
 * The splash's skip button, top right. The counting form shows the seconds left and ends the
 * splash at 0; the other form (a video counts for it) only skips. Ending takes the splash off the
 * activity and tells the listener.
 */
final class SplashSkipView extends TextView implements View.OnClickListener, Runnable {
    interface SplashSkipListener {
        void onSkip();
    }

    /**
     * Starting seconds for the counting form: with 5 the label shows 5, then 4 down to 1, and the
     * fifth tick ends the splash.
     */
    private static final int SECONDS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashOverlay overlay;
    private final boolean counting;
    private int left = SECONDS;
    private boolean ended;

    SplashSkipView(Context context, SplashOverlay overlay) {
        this(context, overlay, true);
        // Only the counting form schedules the first tick; the other form never runs its Runnable,
        // so it ends only through a click.
        handler.postDelayed(this, 1000);
    }

    SplashSkipView(Context context, SplashOverlay overlay, byte style) {
        this(context, overlay, false);
    }

    private SplashSkipView(Context context, SplashOverlay overlay, boolean counting) {
        super(context);
        this.overlay = overlay;
        this.counting = counting;
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DensityUtils.dpToPx(14));
        setBackgroundDrawable(background);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(72), DensityUtils.dpToPx(28));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), 0);
        setLayoutParams(lp);
        setOnClickListener(this);
        refresh();
    }

    /** Shows the seconds left again. */
    void refresh() {
        setText(counting ? "跳过 " + left : "跳过");
    }

    @Override
    public void run() {
        // A tick still in flight after end() must not count any further.
        if (ended) return;
        if (--left <= 0) {
            end();
        } else {
            refresh();
            handler.postDelayed(this, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        end();
    }

    private void end() {
        if (ended) return;
        ended = true;
        handler.removeCallbacks(this);
        ViewGroup root = overlay.rootLayout;
        // The root is removed only while it still has a ViewGroup parent, so ending after the
        // overlay was already taken off does nothing to the views.
        if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
        overlay.onSkip();
    }
}
