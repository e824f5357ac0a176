/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: a template (express) ad.
 * render() draws it for its code id at the accepted width (dp) on the main looper
 * (onRenderSuccess, then onAdShow); a tap gives onAdClicked. It is a landing-page ad, so it
 * downloads nothing and has no slides to turn.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, String format) {
        view = StandInAd.view(context, format, slot.codeId);
        int width = slot.expressViewAcceptedWidth > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                slot.expressViewAcceptedWidth, context.getResources().getDisplayMetrics())
                : ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public void render() {
        StandInAd.MAIN.post(() -> {
            if (listener != null) {
                // This stub passes the layout params (pixels, or MATCH_PARENT and WRAP_CONTENT),
                // unlike Pangle, which gives the rendered size in dp.
                listener.onRenderSuccess(view, view.getLayoutParams().width, view.getLayoutParams().height);
            }
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
