package com.ak.base.util;

import android.os.Build;
import android.provider.Settings;

import com.ak.base.app.AppContext;
import com.ak.base.storage.FileUtils;

/**
 * A stable id of this device: the MD5 of its build fingerprint and Android id.
 */
public final class FingerprintUtils {
    private FingerprintUtils() {
    }

    /**
     * Returns the same value on each call until either input changes, such as after a system
     * update; a null Android id is hashed as the text "null".
     */
    public static String getFingerprint() {
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return FileUtils.md5(Build.FINGERPRINT + "|" + androidId);
    }
}
