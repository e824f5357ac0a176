/*
 * Stand-in for the Vivo ad SDK that the Torch SDK bundles, not that SDK: its start with the app's id
 * on the platform, which the stand-in only keeps.
 */
package com.ak.torch.plvivosdk;

public final class VivoConfig {
    static String appId;

    private VivoConfig() {
    }

    public static void init(String appId) {
        VivoConfig.appId = appId;
    }
}
