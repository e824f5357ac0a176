/*
 * Works out once, in the static block when the class loads, which platform ids the build carries
 * by probing for one class per platform. The is...Supported queries then only test whether an id
 * is in the resulting list.
 */
package com.ak.torch.base.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Which ad platforms this build bundles: a platform counts when its adapter classes are present.
 * Ids: 1 Ak, 2 GDT api, 3 InMobi, 4 Oppo, 5 Xiaomi, 6 GDT sdk, 7 Vivo, 9 CSJ, 10 Huawei.
 */
public final class AdSdkSupport {
    public static final List<Integer> IAGG_PLATFORM = new ArrayList<>();

    static {
        String[] adapters = {"plak.ads.req.NativeAdapter", "plgdtapi.ads.req.GdtNativeAdapter",
                "plinmobiapi.ads.req.InmobiNativeAdapter", "plopposdk.OppoConfig", "plxiaomisdk.MiConfig",
                "plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter", "plvivosdk.VivoConfig", null,
                "plcsjsdk.CSJConfig", "plhuaweisdk.HuaWeiConfig"};
        // The id is the array index plus one, so the GDT sdk adapter at index 5 gives id 6; the
        // null at index 7 keeps the later ids aligned and means id 8 is never added.
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null && present("com.ak.torch." + adapters[i])) IAGG_PLATFORM.add(i + 1);
        }
    }

    private AdSdkSupport() {
    }

    /**
     * Class.forName also initialises a class it finds; only ClassNotFoundException is turned into
     * false.
     */
    private static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isAkSupported() {
        return IAGG_PLATFORM.contains(1);
    }

    public static boolean isGdtSupported() {
        return IAGG_PLATFORM.contains(2);
    }

    public static boolean isInmobiSupported() {
        return IAGG_PLATFORM.contains(3);
    }

    public static boolean isOppoSupported() {
        return IAGG_PLATFORM.contains(4);
    }

    public static boolean isMiSupported() {
        return IAGG_PLATFORM.contains(5);
    }

    public static boolean isVivoSupported() {
        return IAGG_PLATFORM.contains(7);
    }

    public static boolean isCsjSupported() {
        return IAGG_PLATFORM.contains(9);
    }

    public static boolean isHuaWeiSupported() {
        return IAGG_PLATFORM.contains(10);
    }
}
