/*
 * Interface the download engine uses for time, network state, threads and broadcasts, so the
 * engine can run on any implementation of these.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.Intent;

import com.android.sdk.ad.dsp.framework.downloads.database.DownloadInfo;

/**
 * 下载引擎与系统的接口: 时间、网络、线程及广播
 */
public interface DownloadDelegate {

    long currentTime();

    /** 当前网络类型(ConnectivityManager.TYPE_*), 无网络时为null */
    Integer getActiveNetworkType();

    boolean isNetworkRoaming();

    /** 移动网络下允许下载的最大字节数, 不限时为null */
    Long getMaxBytesOverMobile();

    /**
     * Starts the thread that rechecks download tasks, whereas submit runs one download.
     */
    void schedule(Thread updateThread);

    void submit(DownloadThread downloadThread);

    void sendBroadcast(Intent intent);

    /** 记录已完成的下载任务 */
    void track(DownloadInfo download);

    void untrack(long downloadId);
}
