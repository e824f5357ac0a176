/*
 * Default DownloadDelegate backed by the platform. It uses wall-clock time, ConnectivityManager
 * for network state, a fixed pool of three threads for downloads, and the application context for
 * broadcasts. The update thread is started directly rather than pooled, so up to three downloads
 * run at once while the update thread runs beside them. Tracked downloads are kept in a concurrent
 * map keyed by download Id.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.sdk.ad.dsp.framework.downloads.database.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载引擎的默认实现: 下载线程在线程池中执行
 */
public class DefaultTaskScheduler implements DownloadDelegate {

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<Long, DownloadInfo> completed = new ConcurrentHashMap<>();

    public DefaultTaskScheduler(Context context) {
        // Only the application context is kept, so the scheduler never holds an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public Integer getActiveNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not connected counts as no network and gives null.
        return info != null && info.isConnected() ? info.getType() : null;
    }

    @Override
    public boolean isNetworkRoaming() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isRoaming();
    }

    @Override
    public Long getMaxBytesOverMobile() {
        // Null means downloads over mobile have no size limit.
        return null;
    }

    @Override
    public void schedule(Thread updateThread) {
        updateThread.start();
    }

    @Override
    public void submit(DownloadThread downloadThread) {
        // Downloads beyond three queue in the pool until a thread frees up.
        executor.execute(downloadThread);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    @Override
    public void track(DownloadInfo download) {
        // Tracking the same Id again replaces the earlier entry.
        completed.put(download.downloadId, download);
    }

    @Override
    public void untrack(long downloadId) {
        completed.remove(downloadId);
    }
}
