/*
 * Stand-in for the Huawei ad SDK that the Torch SDK bundles, not that SDK: its start, which the
 * stand-in only notes.
 */
package com.ak.torch.plhuaweisdk;

public final class HuaWeiConfig {
    static boolean started;

    private HuaWeiConfig() {
    }

    public static void init() {
        started = true;
    }
}
