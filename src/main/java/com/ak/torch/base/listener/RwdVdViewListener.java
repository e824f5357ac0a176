package com.ak.torch.base.listener;

import android.graphics.Point;
import android.view.View;

/** The events of a rewarded video page (see {@link com.ak.torch.base.callback.AdCallback}). */
public interface RwdVdViewListener {
    void onViewBound(View view);

    /** 0x51 progress, 0x52 click, 0x53 skip, 0x54 complete, 0x55 reward earned. */
    void onEvent(int event, int value);

    void onRewarded(boolean rewarded);

    void onProgress(int elapsedMs);

    void onTouch(View view, Point screenSize, Point windowSize);
}
