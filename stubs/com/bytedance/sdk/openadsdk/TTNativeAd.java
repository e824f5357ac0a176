/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: a self-rendered ad made from
 * its code id. registerViewForInteraction() makes the click views report onAdClicked (the creative
 * views onAdCreativeClick) and reports onAdShow on the main looper. It is a landing-page ad, so it
 * downloads nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    private final String codeId;
    private final int index;
    private final List<TTImage> images;
    private ViewGroup adView;

    TTNativeAd(AdSlot slot, int index, List<TTImage> images) {
        this.codeId = slot.codeId;
        this.index = index;
        this.images = images;
    }

    public String getTitle() {
        return "穿山甲广告 " + index;
    }

    public String getDescription() {
        return "广告位 " + codeId;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public TTImage getIcon() {
        return null;
    }

    public String getSource() {
        return "穿山甲";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Here onAdShow is posted at once whether or not the view appears, unlike Pangle, which waits
     * until it is on screen.
     */
    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        this.adView = adView;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        StandInAd.MAIN.post(() -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
