/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: one self-rendered ad, a text ad
 * made from its slot (no icon or picture). bindAdToView() makes the click views report
 * onADClicked and reports onADExposed on the main looper.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StandInAd;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private List<View> clickViews;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "广点通信息流广告 " + index;
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    /**
     * Null icon, image and image list, with zero price and picture size, unlike the SDK, which
     * gives the ad's own values.
     */
    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return null;
    }

    public double getAppPrice() {
        return 0;
    }

    public int getPictureWidth() {
        return 0;
    }

    public int getPictureHeight() {
        return 0;
    }

    /**
     * Context, container and logoParams go unused, so no ad logo is added, unlike the SDK, which
     * places its logo in the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        StandInAd.MAIN.post(() -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void destroy() {
        eventListener = null;
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
        }
    }
}
