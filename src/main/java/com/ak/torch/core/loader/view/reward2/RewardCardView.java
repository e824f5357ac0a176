/*
 * Builds the bottom ad card: a 60dp logo on the left, a title and up to two description lines
 * beside it, and a 240x50dp action button whose position depends on orientation. The children are
 * linked by RelativeLayout rules keyed on IDs taken from hashCode, so each child's ID is set
 * before any rule refers to it. The card spans the parent's width at its bottom, and
 * RewardActivity attaches the touch and click listeners to the card as a whole.
 */
package com.ak.torch.core.loader.view.reward2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.util.DensityUtils;
import com.ak.torch.res.RewardDrawables;

/**
 * 用户点击区域
 */
public final class RewardCardView extends RelativeLayout {

    /**
     * Holds one of the ActivityInfo constants chosen in RewardActivity.onCreate and is read only
     * by isLandscape.
     */
    private int orientation;
    private ImageView coverImage;
    private Button actionButton;
    private TextView titleView;
    private TextView descView;

    public RewardCardView(Context context, int orientation, String logoUrl, String title, String desc, String btnText) {
        super(context);
        this.orientation = orientation;
        coverImage = new ImageView(getContext());
        // The ID is set before the rules that refer to it: the portrait BELOW rule for the button,
        // and the RIGHT_OF rules for the title and description.
        coverImage.setId(coverImage.hashCode());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams coverLayout = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
        coverImage.setLayoutParams(coverLayout);
        ImageLoader.displayImage(logoUrl, coverImage);
        addView(coverImage);

        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        setBackgroundColor(Color.parseColor("#B2000000"));

        actionButton = new Button(getContext());
        actionButton.setText(btnText);
        actionButton.setBackgroundDrawable(RewardDrawables.buttonBackground);
        // Not clickable, so the button doesn't consume taps and the touch goes on to the card's
        // own listeners.
        actionButton.setClickable(false);
        actionButton.setId(actionButton.hashCode());
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(240), DensityUtils.dpToPx(50));
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(22);

        // In landscape the button sits at the right edge, centred vertically beside the text. In
        // portrait it is centred under the logo with 30dp above and 15dp below, which makes the
        // card taller.
        if (isLandscape()) {
            buttonLayout.addRule(ALIGN_PARENT_RIGHT);
            buttonLayout.addRule(CENTER_VERTICAL);
        } else {
            buttonLayout.addRule(CENTER_HORIZONTAL);
            buttonLayout.setMargins(0, DensityUtils.dpToPx(30), 0, DensityUtils.dpToPx(15));
            buttonLayout.addRule(BELOW, coverImage.getId());
        }
        actionButton.setLayoutParams(buttonLayout);
        addView(actionButton);

        titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setId(titleView.hashCode());
        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.addRule(RIGHT_OF, coverImage.getId());
        if (isLandscape()) {
            // In landscape the title stops at the button's left edge, so long titles are cut
            // before reaching it. In portrait no right bound is added and only the card limits the
            // title.
            titleLayout.addRule(LEFT_OF, actionButton.getId());
        }
        titleLayout.setMargins(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
        titleView.setLayoutParams(titleLayout);
        addView(titleView);

        descView = new TextView(getContext());
        descView.setText(desc);
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(15);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLayout.addRule(RIGHT_OF, coverImage.getId());
        // The description sits below the title and beside the logo, taking two lines at most with
        // an ellipsis at the end.
        descLayout.addRule(BELOW, titleView.getId());
        if (isLandscape()) {
            descLayout.addRule(LEFT_OF, actionButton.getId());
        }
        descLayout.setMargins(DensityUtils.dpToPx(8), DensityUtils.dpToPx(2), DensityUtils.dpToPx(8), 0);
        descView.setLayoutParams(descLayout);
        addView(descView);

        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addRule(ALIGN_PARENT_BOTTOM);
        // RewardActivity's toggle and label use ABOVE with this card's ID, so the card's height,
        // larger in portrait, decides where they sit.
        super.setLayoutParams(rootLayout);
    }

    /**
     * Both landscape constants are checked because RewardActivity picks USER_LANDSCAPE from API 18
     * and LANDSCAPE below it; any portrait value returns false.
     */
    private boolean isLandscape() {
        return this.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                this.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

}
