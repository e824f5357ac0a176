/*
 * Stand-in for the CSJ ad SDK that the Torch SDK bundles, not that SDK: its start with the app's id
 * on the platform, which the stand-in only keeps.
 */
package com.ak.torch.plcsjsdk;

public final class CSJConfig {
    static String appId;

    private CSJConfig() {
    }

    public static void init(String appId) {
        CSJConfig.appId = appId;
    }
}
