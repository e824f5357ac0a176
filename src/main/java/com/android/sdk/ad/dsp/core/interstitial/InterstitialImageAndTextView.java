/*
 * Horizontal row with a 64dp icon and a stacked title and description, sized to the interstitial
 * ad area on a white background. The views are built once in the constructor. bindData fills them
 * and wires the click through BaseAdView.bindClick, and destroy drops the icon image.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.BaseAdView;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.util.ScreenUtils;

/**
 * 小图文广告: 图标在左, 标题与描述在右, 点击打开广告
 */
public class InterstitialImageAndTextView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;

    public InterstitialImageAndTextView(InterstitialAdView adView) {
        super(adView.getContext());
        setLayoutParams(new RelativeLayout.LayoutParams(adView.adWidth, adView.adHeight));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The icon size is converted from dp so it keeps the same physical size on every screen
        // density.
        int iconSize = ScreenUtils.dip2px(getContext(), 64);
        iconView = new ImageView(getContext());
        addView(iconView, new LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        descView = new TextView(getContext());
        descView.setTextColor(Color.DKGRAY);
        texts.addView(titleView);
        texts.addView(descView);
        // Zero width with weight 1 lets the text column take all the space left after the icon.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bindData(Bitmap icon, ZZAdEntity entity) {
        iconView.setImageBitmap(icon);
        titleView.setText(entity.getTitle());
        descView.setText(entity.getDesc());
        // The whole row is the click target, not only the icon.
        BaseAdView.bindClick(this, entity);
    }

    public void destroy() {
        // Clearing the drawable releases the view's reference to the icon bitmap.
        iconView.setImageDrawable(null);
    }
}
