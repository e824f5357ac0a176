/*
 * Round close button for the top-left corner of the reward page: a 15dp icon inside 8dp padding on
 * a rounded dark background, hidden at first. RewardActivity adds it to the root layout and
 * attaches its click listener.
 */
package com.ak.torch.core.loader.view.reward2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.util.DensityUtils;
import com.ak.torch.res.RewardDrawables;

/**
 * 奖励视频左上角圆形关闭按钮，默认隐藏
 */
public final class CloseIconView extends RelativeLayout {

    public CloseIconView(Context context) {
        super(context);
        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams closeIconLayout = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        closeIcon.setLayoutParams(closeIconLayout);
        closeIcon.setImageDrawable(RewardDrawables.closeIcon);
        addView(closeIcon);

        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Parent-left and parent-top with 15dp margins; these rules take effect only because the
        // parent is a RelativeLayout.
        rootLayout.setMargins(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), 0, 0);
        super.setLayoutParams(rootLayout);

        super.setPadding(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B2000000"));
        // With a 15dp icon and 8dp padding on each side the view is 31dp square, 93px if dpToPx(1)
        // were 3, so this 100px radius exceeds half of its side.
        gd.setCornerRadius(100);
        super.setBackgroundDrawable(gd);
        // GONE rather than INVISIBLE, so until its visibility changes it takes no space and gets
        // no clicks.
        this.setVisibility(View.GONE);
    }
}
