/*
 * Small static helpers for the ad layer's streams and files: reading a stream to text, building
 * and creating the download directory, deleting or renaming files, pruning old downloads and
 * hashing a file with MD5. clearExpiredFiles ties getDownloadDir to TimeUtils.hasElapsed, and no
 * state is kept between calls.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 流及文件工具
 */
public class StreamUtils {

    /** 下载文件保留时长: 3天 */
    private static final long FILE_RETENTION_MILLIS = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Reads until the stream returns -1, then decodes all bytes as UTF-8 at once, so a multi-byte
     * character split across two 4096-byte reads still decodes whole; the stream is left open for
     * the caller.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** 广告应用下载目录(外部存储下) */
    public static String getDownloadDir(Context context) {
        return PathUtils.getExternalStoragePath() + "/" + context.getPackageName() + "/download";
    }

    public static boolean mkdirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean moveFile(String from, String to) {
        return !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to) && new File(from).renameTo(new File(to));
    }

    /** 删除下载目录中超过保留时长的文件 */
    public static void clearExpiredFiles(Context context) {
        File[] files = new File(getDownloadDir(context)).listFiles();
        // listFiles gives null when the directory is missing or unreadable, hence the early
        // return.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only regular files count; subdirectories are kept, and a failed delete is ignored.
            if (file.isFile() && TimeUtils.hasElapsed(file.lastModified(), FILE_RETENTION_MILLIS)) {
                file.delete();
            }
        }
    }

    /** 文件MD5(32位小写), 文件不存在或读取失败时返回null */
    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // try-with-resources closes the stream on both the return and the exception path; any read
        // or digest error is logged and turns into null.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                md.update(buf, 0, n);
            }
            return HashUtils.hex(md.digest());
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }
}
