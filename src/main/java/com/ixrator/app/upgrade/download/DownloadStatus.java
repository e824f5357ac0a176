package com.ixrator.app.upgrade.download;

/**
 * 下载状态
 *
 */
public interface DownloadStatus {

    /**
     * 尚未下载
     */
    int STATE_IDLE = 0;

    /**
     * 正在等待下载
     */
    int STATE_WAITING = 200;

    /**
     * 正在下载中
     */
    int STATE_DOWNLOADING = 300;

    /**
     * 下载暂停
     */
    int STATE_PAUSED = 400;

    /**
     * 下载发生异常
     */
    int STATE_FAILED = 500;

    /**
     * 取消了下载
     */
    int STATE_CANCELED = 600;

    /**
     * 下载完成
     */
    int STATE_FINISHED = 700;

    /**
     * 已安装
     */
    int STATE_INSTALLED = 800;
}
