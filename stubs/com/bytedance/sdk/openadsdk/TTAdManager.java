/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not that SDK: the ad manager that
 * makes ad loaders. The stand-in needs no permission, so it asks for none.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }

    /**
     * This stub returns fixed text, unlike Pangle, which returns its SDK version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
