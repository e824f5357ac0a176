package com.ak.torch.base.callback;

import android.view.View;

/** What happens to a rendered ad view. */
public interface ClickCallback {
    void onAdClick(View view);

    void onAdShow(View view);

    void onAdError(int code, String message);
}
