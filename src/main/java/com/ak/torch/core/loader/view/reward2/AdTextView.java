/*
 * Builds the small single-line ad label that RewardActivity places above the card at the bottom
 * left. Its width is capped from the screen width minus the measured volume toggle, so the two
 * don't overlap on the same row.
 */
package com.ak.torch.core.loader.view.reward2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.util.DensityUtils;

@SuppressLint("AppCompatCustomView")
public final class AdTextView extends TextView {

    public AdTextView(Context context, VolumeToggleView volumeToggleView) {
        super(context);
        super.setTextSize(11);
        super.setTextColor(Color.WHITE);
        super.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(3), DensityUtils.dpToPx(5), DensityUtils.dpToPx(3));
        super.setGravity(Gravity.LEFT);
        super.setSingleLine();
        super.setEllipsize(TextUtils.TruncateAt.END);
        // 根据屏幕的宽度设置最大宽度，留出音量按钮的位置
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 测量音量按钮的宽度
        volumeToggleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tagWidth = volumeToggleView.getMeasuredWidth();
        // Example: a 1080px-wide screen, a toggle measuring 300px and dpToPx(30) giving 90 leave a
        // max width of 690px, and longer text is cut with an ellipsis at the end.
        super.setMaxWidth(windowWidth - tagWidth - DensityUtils.dpToPx(30));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8), DensityUtils.dpToPx(8));
        // RelativeLayout params are set here because RewardActivity casts getLayoutParams() to
        // RelativeLayout.LayoutParams and adds its own rules to them.
        super.setLayoutParams(params);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#66818181"));
        gd.setCornerRadius(10);
        super.setBackgroundDrawable(gd);
    }
}
