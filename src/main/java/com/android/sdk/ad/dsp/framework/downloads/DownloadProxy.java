/*
 * Static entry point that mirrors the system DownloadManager calls. init sets task retention and
 * starts SelfDownloadManager, enqueue builds and adds a request, remove deletes by Id, and query
 * reads the task table directly. Retention is read when rows are mapped, so init should run before
 * tasks are queried.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.sdk.ad.dsp.framework.downloads.database.DownloadDatabase;

import java.io.File;

/**
 * 自带下载的入口(对应系统DownloadManager的用法): 由SelfDownloadManager执行
 */
public class DownloadProxy {

    /** @param retentionMillis 下载任务的有效时长 */
    public static void init(Context context, long retentionMillis) {
        DownloadDatabase.setRetentionMillis(retentionMillis);
        SelfDownloadManager.init(context);
    }

    /**
     * 添加下载, 文件保存为dir下以链接hashCode命名的文件
     *
     * @return 下载任务Id, 失败为-1
     */
    public static long enqueue(Context context, String title, String url, String mimeType, String dir, boolean visible) {
        // The cache file is named after url.hashCode, so the same URL always maps to the same file
        // within a given dir.
        SelfDownloadManager.DownloadRequest request = new SelfDownloadManager.DownloadRequest(Uri.parse(url))
                .setTitle(title)
                .setMimeType(mimeType)
                .setDownCachePath(new File(dir, String.valueOf(url.hashCode())).getPath())
                .setShowInDownloadsUi(visible);
        return SelfDownloadManager.addDownload(context, request);
    }

    public static int remove(Context context, long downloadId) {
        return SelfDownloadManager.deleteDownloadById(context, downloadId);
    }

    public static Cursor query(Context context, String[] columns, String where, String[] args) {
        // No orderBy is passed, so rows come back in no set order.
        return DownloadDatabase.query(context, columns, where, args, null);
    }
}
