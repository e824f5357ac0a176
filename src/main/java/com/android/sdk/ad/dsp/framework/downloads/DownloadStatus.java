/*
 * Status code helpers: codes 400 through 599 are errors. A task is completed when it succeeded
 * (200 through 299) or failed.
 */
package com.android.sdk.ad.dsp.framework.downloads;

/**
 * 下载任务状态码: 190等待, 192下载中, 193暂停, 194等待重试, 195/196等待网络, 200完成, 4xx/5xx失败(490取消)
 */
public class DownloadStatus {

    /** 单个任务累计可消耗流量为文件大小的倍数 */
    public static final int TOTAL_TRAFFIC_MULTIPLE = 3;
    /** 单个任务每日可消耗流量为文件大小的倍数 */
    public static final int DAILY_TRAFFIC_MULTIPLE = 2;

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusCompleted(int status) {
        // Example: 200 and 490 are completed, while 192 and 194 are not.
        return (status >= 200 && status < 300) || isStatusError(status);
    }

    public static boolean isDownloadCompleted(int status) {
        return isStatusCompleted(status);
    }
}
