/*
 * Storage path and memory figures; the memory getters scan /proc/meminfo for one labelled line and
 * convert its kB value to bytes.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 存储路径及内存信息
 */
public class PathUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** 可用内存(字节), 读取/proc/meminfo */
    public static long getAvailableMemory() {
        return readMemInfo("MemAvailable:");
    }

    /** 总内存(字节) */
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    private static long readMemInfo(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(name)) {
                    // "MemTotal:  2048 kB" loses its label and unit, parses as 2048 and returns
                    // 2097152.
                    return Long.parseLong(line.substring(name.length()).replace("kB", "").trim()) * 1024;
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        // -1 means the file was unreadable, the label was absent, or the number did not parse.
        return -1;
    }
}
