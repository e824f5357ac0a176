/*
 * Stand-in for the Oppo ad SDK that the Torch SDK bundles, not that SDK: its start with the app's id
 * on the platform, which the stand-in only keeps.
 */
package com.ak.torch.plopposdk;

public final class OppoConfig {
    static String appId;

    private OppoConfig() {
    }

    public static void init(String appId, String appKey) {
        OppoConfig.appId = appId;
    }
}
