package com.ak.base.util;

import java.io.File;

import com.ak.base.app.AppContext;

/**
 * The SDK's base folders, each ending with a separator.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The app's folder on external storage, or null when there is none. */
    public static String getPreferredDir() {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = AppContext.getContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath() + File.separator;
    }

    public static String getFallbackDir() {
        return getInternalDir();
    }

    public static String getInternalDir() {
        // The internal files dir is always available, so this never returns null.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
    }
}
