/*
 * Builds the white app-info panel for the mode 1 splash. It shows the host app's icon at 60 dp
 * beside a column holding a title and an optional subtitle, and centres that row in the panel. The
 * title falls back to the app's label when headTitle is empty, and the subtitle row is added only
 * when title is non-empty.
 */
package com.ak.torch.core.loader.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.util.DensityUtils;
import com.ak.base.utils.AppUtils;

/**
 * App信息组件
 */
@SuppressLint("ViewConstructor")
public final class SplashAppInfoView extends RelativeLayout {

    public SplashAppInfoView(Context mContext, String headTitle, String title) {
        super(mContext);
        try {
            setBackgroundColor(Color.parseColor("#ffffff"));
            // The id comes from the hash code so that SplashOverlay can place the ad view ABOVE
            // this panel inside a RelativeLayout.
            setId(this.hashCode());

            // 创建App信息组件容器
            LinearLayout mAppContainer = new LinearLayout(AppContext.getContext());
            mAppContainer.setOrientation(LinearLayout.HORIZONTAL);
            mAppContainer.setGravity(Gravity.CENTER_VERTICAL);

            // 创建App图标
            Drawable appIcon = AppContext.getContext().getPackageManager().getApplicationIcon(AppContext.getContext().getPackageName());
            ImageView appLogo = new ImageView(AppContext.getContext());
            appLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            appLogo.setImageDrawable(appIcon);
            mAppContainer.addView(appLogo, new LayoutParams(DensityUtils.dp(60f), DensityUtils.dp(60f)));

            // 创建App详细信息容器
            LinearLayout mInfoContainer = new LinearLayout(AppContext.getContext());
            mInfoContainer.setOrientation(LinearLayout.VERTICAL);
            mInfoContainer.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView mTitle = new TextView(AppContext.getContext());
            // A null or empty headTitle shows the host app's label instead.
            mTitle.setText(TextUtils.isEmpty(headTitle) ? AppUtils.getAppLabel(AppContext.getContext().getPackageName()) : headTitle);
            mTitle.setTextColor(Color.parseColor("#333333"));
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
            mTitle.setMaxLines(1);
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
            mInfoContainer.addView(mTitle);

            // A null or empty subtitle adds no second row, so the column holds the title alone.
            if (!TextUtils.isEmpty(title)) {
                TextView mSubtitle = new TextView(AppContext.getContext());
                mSubtitle.setText(title);
                mSubtitle.setTextColor(Color.parseColor("#A8A8A8"));
                mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                mSubtitle.setMaxLines(1);
                mSubtitle.setEllipsize(TextUtils.TruncateAt.END);
                mInfoContainer.addView(mSubtitle);
            }
            LayoutParams mInfoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 20 margins here and below are raw pixels, unlike the dp-scaled icon size.
            mInfoLp.leftMargin = 20;
            mAppContainer.addView(mInfoContainer, mInfoLp);
            LayoutParams mAppLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mAppLp.addRule(CENTER_IN_PARENT);
            mAppLp.setMargins(20, 0, 20, 0);
            addView(mAppContainer, mAppLp);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
    }
}
