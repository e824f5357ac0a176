/*
 * ImageView filling the interstitial ad area, stretching the ad's cached image with FIT_XY, so the
 * aspect ratio is not kept. bindData decodes the file, uses the title as accessibility text and
 * makes the image clickable.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.BaseAdView;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

/**
 * 纯图广告: 广告区域大小的图片, 点击打开广告
 */
public class InterstitialImageView extends ImageView {

    public InterstitialImageView(InterstitialAdView adView) {
        super(adView.getContext());
        setLayoutParams(new RelativeLayout.LayoutParams(adView.adWidth, adView.adHeight));
        setScaleType(ScaleType.FIT_XY);
    }

    /** @param imagePath 已缓存的图片文件 */
    public void bindData(String imagePath, ZZAdEntity entity) {
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        setImageBitmap(BitmapFactory.decodeFile(imagePath));
        setContentDescription(entity.getTitle());
        BaseAdView.bindClick(this, entity);
    }

    public void destroy() {
        setImageDrawable(null);
    }
}
