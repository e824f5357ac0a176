package com.ixrator.mod.ad.view;

import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ixrator.mod.ad.bean.AdSiteBean;
import com.ixrator.mod.ad.report.AdReporter;
import com.teltaza.base.utils.ImageLoader;
import com.teltaza.base.utils.ResUtils;

/**
 * Shows one ad site: its picture in an image view with rounded corners, and reports its exposure.
 */
public class AdViewHolder {
    private final Activity activity;
    private final AdSiteBean site;

    public AdViewHolder(Activity activity, AdSiteBean site) {
        this.activity = activity;
        this.site = site;
    }

    /**
     * @param adLabel       the ad's "广告" label, shown when given
     * @param cornerRadiusDp radius of the picture's corners
     * @param clickListener set on the picture when given
     */
    public void render(View adLabel, ImageView imageView, int cornerRadiusDp, View.OnClickListener clickListener) {
        if (adLabel != null) {
            adLabel.setVisibility(View.VISIBLE);
        }
        // The dp value is turned into pixels once, when render is called.
        final float radius = ResUtils.dp2px(cornerRadiusDp);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's current size, so it follows later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline only shapes the shadow. Clipping cuts the picture to the
        // rounded corners.
        imageView.setClipToOutline(true);
        ImageLoader.loadUrl(activity, site.getPicUrl(), imageView);
        if (clickListener != null) {
            // A null listener leaves any earlier listener in place.
            imageView.setOnClickListener(clickListener);
        }
    }

    /**
     * Every call sends a report; callers decide when a site counts as shown.
     */
    public void onExposed() {
        AdReporter.reportExposure(site);
    }
}
