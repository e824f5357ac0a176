/*
 * Static helpers that style and place overlay widgets on a RelativeLayout ad container. They add a
 * top-right label inside a larger clickable wrapper, a single-line bottom-left label and a
 * bottom-right close button. createBackground gives labels a shared translucent background and
 * text style. dpToPx converts dp sizes to pixels for the current display. Each add method attaches
 * the view it was given to the parent and returns that same view.
 */
package com.ak.torch.core.loader.view.widget;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.util.DeviceUtils;

public final class OverlayViews {

    public static TextView addCornerLabel(RelativeLayout parent, TextView label, boolean compact) {
        int width;
        int margin;
        // Compact labels are 18 dp wide with 4 dp margins, and others are 50 dp wide with 8 dp
        // margins. Both are 18 dp high.
        if (compact) {
            width = dpToPx(18.0F);
            margin = dpToPx(4.0F);
        } else {
            width = dpToPx(50.0F);
            margin = dpToPx(8.0F);
        }

        int height = dpToPx(18.0F);
        double padding;
        // Padding is 14 px per 720 px of screen width in portrait and per 1080 px in landscape,
        // but never less than the margin. For example, a 1440 px wide portrait screen gives 1440 /
        // 720 * 14 = 28 px.
        if (DeviceUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            padding = Math.max(margin, DeviceUtils.getScreenWidth() / 720.0 * 14.0);
        } else {
            padding = Math.max(margin, DeviceUtils.getScreenWidth() / 1080.0 * 14.0);
        }

        // Clickable wrapper around the label that also takes clicks next to it
        RelativeLayout wrapper = new RelativeLayout(AppContext.getContext());
        // The wrapper is the label size plus padding on each side. For example, a 100 by 36 px
        // label with 28 px padding gives a 156 by 92 px wrapper, cast down to int.
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams((int) (width + padding * 2.0), (int) (height + padding * 2.0));
        wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parent.addView(wrapper, wrapperParams);
        wrapper.setOnClickListener(new LabelClickListener(label));
        // A 9 dp radius is half the 18 dp height, so the label ends are fully rounded.
        createBackground(label, true).setCornerRadius(dpToPx(9.0F));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, height);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The margins inset the label inside the wrapper's top-right corner.
        labelParams.setMargins(margin, margin, margin, margin);
        wrapper.addView(label, labelParams);
        return label;
    }

    public static TextView addTopLeftLabel(RelativeLayout parent, TextView label) {
        GradientDrawable drawable = createBackground(label, false);
        label.setSingleLine(true);
        // Set after createBackground, so it overrides the centered gravity applied there.
        label.setGravity(Gravity.LEFT);
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Radii come as x/y pairs in top-left, top-right, bottom-right, bottom-left order, so only
        // the top-right corner is rounded, by 6 dp.
        drawable.setCornerRadii(new float[]{0.0F, 0.0F, dpToPx(6.0F), dpToPx(6.0F), 0.0F, 0.0F, 0.0F, 0.0F});
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(label, params);
        return label;
    }

    public static ImageView addCloseButton(RelativeLayout parent, ImageView button) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(20.0F), dpToPx(20.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These margins are 20 raw pixels, while the button size is converted from dp.
        params.bottomMargin = params.rightMargin = 20;
        parent.addView(button, params);
        return button;
    }

    private static GradientDrawable createBackground(TextView label, boolean large) {
        GradientDrawable drawable = new GradientDrawable();
        // A zero-width stroke draws no border, so only the fill shows.
        drawable.setStroke(0, Color.parseColor("#66333333"));
        drawable.setColor(Color.parseColor("#66333333"));
        // setBackground exists from API 16, and older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            label.setBackground(drawable);
        } else {
            label.setBackgroundDrawable(drawable);
        }

        label.setGravity(Gravity.CENTER);
        if (large) {
            label.setTextSize(12.0F);
            label.setTextColor(Color.parseColor("#fdfeff"));
        } else {
            label.setTextSize(7.0F);
            label.setTextColor(Color.parseColor("#B5FFFFFF"));
        }

        // Padding is given in raw pixels.
        label.setPadding(15, 2, 15, 2);
        return drawable;
    }

    /**
     * Converts dp to pixels for the current display density.
     */
    private static int dpToPx(float dp) {
        // The float result is truncated toward zero. For example, 18 dp at density 1.5 gives 27
        // px, and 2.5 px becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.getContext().getResources().getDisplayMetrics());
    }
}
