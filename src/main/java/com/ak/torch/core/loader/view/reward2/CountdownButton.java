/*
 * Pill-shaped countdown label, 80dp wide, pinned to the top-right corner with 15dp margins.
 * RewardActivity.onCountdown writes the seconds left or the close text into it, and RewardActivity
 * attaches its click listener.
 */
package com.ak.torch.core.loader.view.reward2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.util.DensityUtils;

/**
 * 激励视频剩余时间关闭按钮
 */
public final class CountdownButton extends TextView {

    public CountdownButton(Context context) {
        super(context);
        super.setTextColor(Color.WHITE);
        super.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(5), DensityUtils.dpToPx(15), DensityUtils.dpToPx(5));
        super.setTextSize(15.0F);
        super.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        super.setLayoutParams(params);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B2000000"));
        gd.setCornerRadius(50);
        super.setBackgroundDrawable(gd);
    }

    public final void setCountdownText(final String text) {
        // The text is not set during this call: a CountdownTextRunnable is posted through
        // AppContext.runOnUiThread, and the label changes only when that runnable runs.
        AppContext.runOnUiThread(new CountdownTextRunnable(this, text));
    }

}
