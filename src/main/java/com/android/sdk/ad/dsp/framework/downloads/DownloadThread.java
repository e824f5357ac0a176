/*
 * Runnable that downloads one task to its file, resuming from the bytes already on disk with a
 * Range header. Success sets status 200. Any failure raises the failed count and sets 194, or 495
 * once three failures are reached. In both cases the bytes read are added to daily and total
 * traffic and the outcome is written to the task row. The task is then marked not running,
 * completion is broadcast on success, and SelfDownloadManager is refreshed.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.ContentValues;
import android.content.Context;

import com.android.sdk.ad.dsp.framework.downloads.database.DownloadDatabase;
import com.android.sdk.ad.dsp.framework.downloads.database.DownloadInfo;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.dbs.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 执行一个下载任务: 断点续传到任务的文件, 记录进度与流量, 完成后广播
 */
public class DownloadThread implements Runnable {

    /**
     * Once this many failures are reached, a task stops retrying and is marked failed.
     */
    private static final int MAX_FAILED_COUNT = 3;

    private final Context context;
    private final DownloadDelegate delegate;
    private final DownloadInfo info;

    public DownloadThread(Context context, DownloadDelegate delegate, DownloadInfo info) {
        this.context = context;
        this.delegate = delegate;
        this.info = info;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        // Declared outside the try, so bytes read before an exception are still charged as
        // traffic.
        long read = 0;
        ContentValues values = new ContentValues();
        try {
            File file = new File(info.filePath);
            file.getParentFile().mkdirs();
            // The length of the file already on disk is the resume point, and 0 means a fresh
            // download.
            long existing = file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(ServerHost.resolve(info.url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            Map<String, String> headers = info.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (existing > 0) {
                // Requests only the missing tail. For example, a 4000-byte partial file sends
                // bytes=4000-.
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            // Any response other than 200 or 206 counts as a failed attempt.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("http " + code);
            }
            // A 200 means the server sent the whole file, so the file is overwritten instead of
            // appended.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long length = conn.getContentLengthLong();
            // When resuming, the total is the bytes on disk plus the content length. For example,
            // 4000 existing bytes and a 6000-byte 206 body give 10000. An unknown length gives -1.
            info.totalBytes = length < 0 ? -1 : (append ? existing : 0) + length;
            values.put("total_bytes", info.totalBytes);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    read += n;
                }
            }
            info.status = 200;
            // current_bytes takes the final file length, which covers both resumed and fresh
            // downloads.
            values.put("current_bytes", file.length());
            Logger.info("DSP_DOWNLOAD", "<DSP下载>下载任务[" + info.downloadId + "]完成, 文件[" + info.filePath + "].");
        } catch (Throwable e) {
            info.failedCount++;
            // Example: failedCount going from 2 to 3 reaches the limit and gives 495, while going
            // from 0 to 1 gives 194.
            info.status = info.failedCount >= MAX_FAILED_COUNT ? 495 : 194;
            values.put("down_failed_count", info.failedCount);
            Logger.error("DSP_DOWNLOAD", "<DSP下载>下载任务[" + info.downloadId + ", " + info.url + "]失败.", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // These steps run after both success and failure, so every attempt leaves a row with its
        // status and traffic.
        info.addDailyTraffic(read);
        info.totalTraffic += read;
        info.lastAttemptTime = delegate.currentTime();
        values.put("status", info.status);
        values.put("total_consum_size", info.totalTraffic);
        values.put("single_day_consum_size", info.dailyTraffic != null ? info.dailyTraffic.toString() : null);
        values.put("last_modified_time", info.lastAttemptTime);
        DownloadDatabase.update(context, values, "_id = ?", new String[]{String.valueOf(info.downloadId)});
        info.running = false;
        if (info.status == 200) {
            info.broadcastCompletion(context, true);
        }
        // The refresh runs after every attempt, whether it succeeded or failed.
        SelfDownloadManager.refresh(context);
    }
}
