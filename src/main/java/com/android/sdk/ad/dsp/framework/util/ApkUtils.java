/*
 * Package-manager helpers for installed apps and APK files. They look up packages, read the
 * package name out of an APK file and check whether it is installed, hash an installed APK, and
 * start apps, browsers or deep links through intents. Lookups catch every Throwable and report
 * absence as null, -1, an empty string or false, so callers test the return value instead of
 * catching.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 应用(Apk)工具
 */
public class ApkUtils {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 asks only for basic info; NameNotFoundException or any other failure maps to
            // null, which isInstalled reads as not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getVersionCode(PackageInfo info) {
        // Returns -1 when info is null, for example when getPackageInfo found no package.
        return info != null ? info.versionCode : -1;
    }

    public static String getVersionName(PackageInfo info) {
        return info != null ? info.versionName : "";
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** Apk文件的包名, 文件不完整时返回null */
    public static String getApkPackageName(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            // Parses the file without installing it; a truncated or non-APK file yields null.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            return info != null ? info.packageName : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static String findPackageName(Context context, String apkPath) {
        return getApkPackageName(context, apkPath);
    }

    /** Apk文件对应的应用是否已安装 */
    public static boolean isApkInstalled(Context context, String apkPath) {
        // A null package name from an unreadable APK hits the empty check in getPackageInfo, so
        // the result is false.
        return isInstalled(context, getApkPackageName(context, apkPath));
    }

    public static boolean isInstallSuccess(Context context, String apkPath) {
        return isApkInstalled(context, apkPath);
    }

    /** 已安装应用安装包的MD5 */
    public static String getInstalledApkMd5(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // Hashes the file the system installed at sourceDir; returns null when the package or its
        // ApplicationInfo is missing.
        return info != null && info.applicationInfo != null ? StreamUtils.getFileMd5(info.applicationInfo.sourceDir) : null;
    }

    public static void launchApp(Context context, String packageName) {
        // No catch here: a null context throws, while a package with no launcher activity gives a
        // null intent and nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required when the context is not an Activity; without it startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 通过DeepLink打开, 无可处理的应用时返回false */
    public static boolean openDeepLink(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolving first makes an unhandled scheme return false instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            Logger.logException(e);
            return false;
        }
    }
}
