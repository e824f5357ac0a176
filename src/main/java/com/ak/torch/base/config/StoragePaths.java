/*
 * Builds the SDK's directory paths as strings, each ending in File.separator so callers can append
 * file names. Paths under getRootDir use the preferred storage dir and fall back to another when
 * it is empty. The other paths sit under the internal dir or, for getExternalApkDir, under the
 * external storage root. Nothing here creates directories.
 */
package com.ak.torch.base.config;

import android.os.Environment;
import android.text.TextUtils;

import com.ak.base.util.StorageUtils;

import java.io.File;

/**
 * 所有TORCH需要的大路径
 */
public final class StoragePaths {
    /**
     * Carries its own trailing separator. No separator is inserted before it when it is appended
     * to a base dir, so that base dir must already end in one.
     */
    private static String rootFolder = "torch" + File.separator;

    /**
     * Re-evaluated on every call, so each derived path follows whichever base dir is current. Only
     * an empty or null preferred dir triggers the fallback.
     */
    public static String getRootDir() {
        String extDir = StorageUtils.getPreferredDir();
        if (TextUtils.isEmpty(extDir)) {
            extDir = StorageUtils.getFallbackDir();
        }
        return extDir + rootFolder;
    }

    public static String getRewardDir() {
        return getRootDir() + "reward" + File.separator;
    }

    public static String getApkDir() {
        return getRootDir() + "apk" + File.separator;
    }

    public static String getPrecacheDir() {
        return getRootDir() + "precache" + File.separator;
    }

    /**
     * @return 内部目录下的 precache 文件夹
     */
    public static String getExternalPrecacheDir() {
        // Unlike getPrecacheDir, this sits directly under the internal dir, without the torch
        // folder.
        return StorageUtils.getInternalDir() + "precache" + File.separator;
    }

    /**
     * 获取外部apk存储地址
     * @return 外部存储torch文件夹下的 apk 文件夹
     */
    public static String getExternalApkDir() {
        // The File from Environment is concatenated through its path string, so a separator is
        // added explicitly before the torch folder.
        return Environment.getExternalStorageDirectory() + File.separator + rootFolder + "apk"
                + File.separator;
    }

    public static String getPicDir() {
        return getRootDir() + "adres" + File.separator + "pic" + File.separator;
    }

    public static String getSharedDir() {
        return StorageUtils.getInternalDir() + rootFolder + "shared" + File.separator;
    }

    public static String getOlDir(String version) {
        // version is inserted unchecked, so a null value gives a folder named null.
        return StorageUtils.getInternalDir() + rootFolder + "ol" + File.separator + version + File.separator;
    }

    public static String getCoreDir() {
        // compareVersion returns the higher version, so the directory is versioned only when the
        // SDK version is above 1.11. The current value 5.4 gives core/5.4/.
        boolean less = VersionUtils.compareVersion("1.11", SdkConfig.getSdkVersion()).equals("1.11");
        if (!less)
            return StorageUtils.getInternalDir() + rootFolder + "core" + File.separator +
                    SdkConfig.getSdkVersion() + File.separator;
        else
            return StorageUtils.getInternalDir() + rootFolder + "core" + File.separator;
    }

    public static String getSingleDir() {
        return StorageUtils.getInternalDir() + rootFolder + "single" + File.separator;
    }

    public static String getLogCacheDir() {
        return StorageUtils.getInternalDir() + rootFolder + "logcache" + File.separator;
    }

    public static String getCrashLogDir() {
        return StorageUtils.getInternalDir() + rootFolder + "carshlog" + File.separator;
    }

    public static String getAdBeanDir() {
        return StorageUtils.getInternalDir() + rootFolder + "adbean" + File.separator;
    }

    public static String getUnactiveTkDir() {
        return StorageUtils.getInternalDir() + rootFolder + "unactivetk" + File.separator;
    }
}
