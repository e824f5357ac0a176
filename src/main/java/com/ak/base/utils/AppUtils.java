package com.ak.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ak.base.app.AppContext;

/**
 * Asks the package manager about other apps: whether one is installed, and its label with the
 * package name as fallback.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isInstalled(String pkg) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The app's label, or the package name when it is not installed. */
    public static CharSequence getAppLabel(String pkg) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
