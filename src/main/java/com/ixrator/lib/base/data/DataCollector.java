package com.ixrator.lib.base.data;

import android.os.Build;

import com.ixrator.mod.stats.common.upload.EventUploader;

/**
 * Sends this device's facts (model, Android version) to the statistics server once per start.
 */
public final class DataCollector {
    private DataCollector() {
    }

    public static void collect() {
        // Manufacturer, model and Android release joined by ";" into one value.
        EventUploader.getInstance().send(0L, "", "DEVICE", "0", "COLLECT",
                Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE);
    }
}
