/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: the SDK entry. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * Both arguments are ignored and one shared manager is returned, unlike Pangle, which starts
     * the SDK from the context and config.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
