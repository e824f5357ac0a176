/*
 * Builds the sound toggle that sits above the card at the right: a visible label, an invisible
 * spacer label and a 15dp icon on a rounded dark background. setMuted swaps only the label text
 * and icon, and the constructor starts in the muted look.
 */
package com.ak.torch.core.loader.view.reward2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.util.DensityUtils;
import com.ak.torch.res.RewardDrawables;

/**
 * 奖励视频控制静音按钮（UI）。
 */
public final class VolumeToggleView extends RelativeLayout {

    private TextView titleView;
    private ImageView iconView;

    public VolumeToggleView(Context context) {
        super(context);
        super.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(getContext());
        titleView.setId(titleView.hashCode());
        titleView.setTextColor(Color.WHITE);
        // The 35dp right padding equals the spacer's 5dp right padding plus the 15dp icon plus its
        // 15dp right margin. Both labels have 15dp left padding and four characters at 15sp, so
        // this label spans the spacer and the icon together, with the icon at its right end.
        titleView.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(5), DensityUtils.dpToPx(35), DensityUtils.dpToPx(5));
        titleView.setTextSize(15.0F);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(tvParams);
        addView(titleView, tvParams);

        TextView playerTitle = new TextView(getContext());
        playerTitle.setId(playerTitle.hashCode());
        playerTitle.setText("播放声音");
        playerTitle.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5));
        playerTitle.setTextSize(15.0F);
        playerTitle.setGravity(Gravity.CENTER);
        // Invisible rather than gone, so it keeps its width and serves as the anchor that places
        // the icon; it overlaps titleView at the top left.
        playerTitle.setVisibility(View.INVISIBLE);
        addView(playerTitle);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams rlParams = new LayoutParams(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        rlParams.addRule(RelativeLayout.RIGHT_OF, playerTitle.getId());
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlParams.setMargins(0, 0, DensityUtils.dpToPx(15), 0);
        iconView.setLayoutParams(rlParams);
        addView(iconView);

        LayoutParams rlParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams1.setMargins(0, 0, DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
        // Right-aligned with 8dp right and bottom margins. RewardActivity adds an ABOVE rule for
        // the card to these same params, which is why they must be RelativeLayout params.
        super.setLayoutParams(rlParams1);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B2000000"));
        gd.setCornerRadius(50);
        super.setBackgroundDrawable(gd);
        setMuted(true);
    }

    /**
     * Called with true by the constructor, so a new toggle shows the muted label and icon until
     * this is called again.
     */
    public final void setMuted(boolean mute) {
        if (mute) {
            titleView.setText("关闭声音");
            iconView.setImageDrawable(RewardDrawables.closeSoundIcon);

        } else {
            titleView.setText("播放声音");
            iconView.setImageDrawable(RewardDrawables.playSoundIcon);
        }
    }
}
