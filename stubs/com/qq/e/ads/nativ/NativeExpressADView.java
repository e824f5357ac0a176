/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: one template ad view. render()
 * draws the ad for its slot at the asked size on the main looper (onRenderSuccess, onADExposure);
 * a tap gives onADClicked.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandInAd;

public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private final String posId;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        StandInAd.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            View view = StandInAd.view(getContext(), "信息流", posId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked(this);
                }
            });
            addView(view, px(size.getWidth()), px(size.getHeight()));
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private int px(int dp) {
        if (dp == ADSize.FULL_WIDTH) {
            return LayoutParams.MATCH_PARENT;
        }
        if (dp == ADSize.AUTO_HEIGHT) {
            return LayoutParams.WRAP_CONTENT;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
