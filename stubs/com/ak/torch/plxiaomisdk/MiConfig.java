/*
 * Stand-in for the Xiaomi ad SDK that the Torch SDK bundles, not that SDK: its start with the app's id
 * on the platform, which the stand-in only keeps.
 */
package com.ak.torch.plxiaomisdk;

public final class MiConfig {
    static String appId;

    private MiConfig() {
    }

    public static void init(String appId) {
        MiConfig.appId = appId;
    }
}
