/*
 * Holds one download task's persisted settings and progress, and decides when and over which
 * network the task may run. startDownload drives a two-step flow: canStartDownload gates on
 * status, the running flag, controlFlag, retry timing and network checks. The first accepted call
 * on a task whose status is not 192 only writes 192 to the database and broadcasts a start intent.
 * A later accepted call on a 192 task builds a DownloadThread and submits it through the delegate.
 * The traffic and expiry checks read totalTraffic, the per-day dailyTraffic JSON and validUntil
 * against maxFileSize.
 */
package com.android.sdk.ad.dsp.framework.downloads.database;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.JsonUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;
import com.android.sdk.ad.dsp.framework.downloads.DownloadDelegate;
import com.android.sdk.ad.dsp.framework.downloads.SelfDownloadManager;
import com.android.sdk.ad.dsp.framework.downloads.DownloadStatus;
import com.android.sdk.ad.dsp.framework.downloads.DownloadThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DownloadInfo {
    public static final String USER_AGENT = "User-Agent";

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_DONE = 4;


    public static final int STATE_RUNNING = 1;
    public static final int STATE_WAITING = 2;


    private static final int MAX_RETRIES = 3;


    public long downloadId;
    public String url;
    public String title;
    public String packageName;
    public String destination;
    public String filePath;
    public String mimeType;
    public int status;
    public int failedCount;
    public long retryDelay;
    public long lastAttemptTime;
    public JSONObject requestHeaders;
    public String cookies;
    public String etag;
    public long totalBytes;
    public int priority;
    public boolean mobileAllowed;
    public long totalTraffic;
    public long maxFileSize;
    public long totalSize;
    public int controlFlag;
    public long validUntil;
    public int notifyMode;
    public JSONObject dailyTraffic;
    public boolean visible;

    public String referer;

    /**
     * Volatile so other threads see the flag; this class sets it true just before submitting the
     * thread and never clears it.
     */
    public volatile boolean running;

    public DownloadDelegate delegate;

    /**
     * Adds to the count stored under today's yyyyMMdd key, e.g. adding 500 then 300 on one day
     * stores 800. Zero or negative amounts are ignored, and the JSON object is created on first
     * use.
     */
    public void addDailyTraffic(long total){
        if(total <= 0){
            return;
        }

        if(dailyTraffic == null){
            dailyTraffic = new JSONObject();
        }
        String date = TimeUtils.formatNow("yyyyMMdd");
        if(TextUtils.isEmpty(date)){
            return;
        }
        long oldTraffic = 0;
        if(dailyTraffic.has(date)){
           oldTraffic = dailyTraffic.optLong(date, 0);
        }
        try {
            dailyTraffic.put(date,(total + oldTraffic));
        }catch (Throwable e){
            Logger.error(e);
        }
    }

    /**
     * Assigns references, so element shares this object's requestHeaders and dailyTraffic JSON
     * objects. packageName, cookies, referer, validUntil, running and delegate are not assigned
     * and keep element's own values.
     */
    public void copyTo(DownloadInfo element) {
        element.downloadId = this.downloadId;
        element.url = this.url;
        element.filePath = this.filePath;
        element.mimeType = this.mimeType;
        element.notifyMode = this.notifyMode;
        element.status = this.status;
        element.failedCount = this.failedCount;
        element.retryDelay = this.retryDelay;
        element.lastAttemptTime = this.lastAttemptTime;
        element.requestHeaders = this.requestHeaders;
        element.maxFileSize = this.maxFileSize;
        element.totalSize = this.totalSize;
        element.etag = this.etag;
        element.priority = this.priority;
        element.mobileAllowed = this.mobileAllowed;
        element.title = this.title;
        element.destination = this.destination;
        element.visible = this.visible;
        element.dailyTraffic = this.dailyTraffic;
        element.totalTraffic = this.totalTraffic;
        element.totalBytes = this.totalBytes;
        // controlFlag alone is read while holding this object's lock.
        synchronized (this) {
            element.controlFlag = this.controlFlag;
        }
    }

    /**
     * Returns null when there are no headers or conversion throws; entries with empty keys are
     * skipped.
     */
    public Map <String, String> getRequestHeaders() {
        if (this.requestHeaders == null) {
            return null;
        }
        try {
            Map headers = new HashMap();
            Iterator it = requestHeaders.keys();
            while (it.hasNext()) {
                String k = (String) it.next();
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                String v = JsonUtils.optString(requestHeaders, k);

                headers.put(k, v);
            }
            return headers;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    //检查当前下载是否已使用满各个网络下的文件大小
    public boolean isLimitReached() {
        boolean result = false;

        // A maxFileSize of zero or less turns off the total-traffic cap. Otherwise the cap is
        // maxFileSize times TOTAL_TRAFFIC_MULTIPLE.
        if (maxFileSize > 0 && totalTraffic >= maxFileSize * DownloadStatus.TOTAL_TRAFFIC_MULTIPLE) {
            result = true;
        }

        if (result) {
            Logger.warn("DSP_DOWNLOAD",
                    "<DSP下载>下载任务[" + title + ", " + downloadId + ", " + url + "]已消耗总流量大小[" + totalTraffic + "]超过下载文件大小[" +
                            maxFileSize + "]限定倍数[" + DownloadStatus.TOTAL_TRAFFIC_MULTIPLE + "].");
        } else if (validUntil > 0 && TimeUtils.isExpired(validUntil, 0)) {
            Logger.warn("DSP_DOWNLOAD",
                    "<DSP下载>下载任务[" + title + ", " + downloadId + ", " + url + "]已超过有效时长[" + TimeUtils.format
                            (validUntil, "yyyy-MM-dd HH:mm:ss") + ", " + System.currentTimeMillis() + "].");
            result = true;
        }

        return result;
    }

    /**
     * 判断当日是否已经流量下载量
     *
     * @return true, 可以继续下载
     */
    public boolean isDailyQuotaAvailable() {
        // 根据文件大小计算当日最多可以使用多少流量
        String currentDate = TimeUtils.formatNow("yyyyMMdd");
        long currentTraffic = 0L;
        // With no traffic recorded for today, the count is 0, so the quota is available.
        if (dailyTraffic != null && dailyTraffic.has(currentDate)) {
            currentTraffic = dailyTraffic.optLong(currentDate, 0);
        }

        boolean result = true;
        // Like the total cap, this is skipped when maxFileSize is zero or less.
        if (maxFileSize > 0 && currentTraffic >= maxFileSize * DownloadStatus.DAILY_TRAFFIC_MULTIPLE) {
            result = false;
        }

        if (!result) {
            Logger.warn("DSP_DOWNLOAD",
                    "<DSP下载>下载任务[" + title + ", " + downloadId + ", " + url + "]当日已消耗流量[" + currentTraffic +
                            "]超过下载文件大小[" + maxFileSize + "]限定倍数[" + DownloadStatus.DAILY_TRAFFIC_MULTIPLE + "].");
        }

        return result;
    }

    public void startDownload(Context context, long now, boolean networkAvailable) {
        boolean isReady = canStartDownload(context, now, networkAvailable);
        if (!isReady) {
            return;
        }

        if (running) {
            Logger.warn("DSP_DOWNLOAD","<DSP下载>Multiple threads on same download.");
            return;
        }

        // Status 192 is what mapStatusToCategory reports as running. On this path the method only
        // persists 192, refreshes the manager and broadcasts; no thread is started until the next
        // accepted call.
        if (status != 192) {
            status = 192;
            ContentValues values = new ContentValues();
            values.put("status", status);
            int updated = DownloadDatabase.update(context,
                    values,
                    " _id = ?",
                    new String[]{String.valueOf(downloadId)});
            Logger.debug("DSP_DOWNLOAD","<DSP下载>将下载任务[" + downloadId + ", " + url + ", " + status + ", " + updated + "]修改为下载状态.");
            SelfDownloadManager.refresh(context);

            Intent intent = new Intent("android.intent.action.DOWNLOAD_START");
            intent.putExtra("extra_download_id", downloadId);
            intent.putExtra("extra_download_url", url);
            if (delegate != null) {
                delegate.sendBroadcast(intent);
            } else {
                context.sendBroadcast(intent);
            }
        } else {
            Logger.info("DSP_DOWNLOAD","<DSP下载>将下载任务[" + downloadId + ", " + url + ", " + status + "]添加到下载队列中进行下载.");

            DownloadThread downloadThread = new DownloadThread(context, delegate, this);
            // Set before submit so a second call on the same task is refused by canStartDownload.
            running = true;
            delegate.submit(downloadThread);
        }
    }

    private boolean canStartDownload(Context context, long now, boolean networkAvailable) {
        if (running) {
            return false;
        }

        //该任务已者服务器不允许下载
        if (controlFlag == 1) {
            return false;
        }

        switch (status) {
            case 192:
                return true;

            case 0:
            case 190:
                // New tasks (status 0 or 190) start only while fewer than 3 tasks are running.
                return (SelfDownloadManager.getRunningTaskCount(context) < 3);
            case 194:
                // networkAvailable is passed as ignoreRetryAfter, so when it is true
                // getNextRetryTime returns now and this case passes at once.
                return (getNextRetryTime(now, networkAvailable) <= now);
            case 195:
            case 196:
                // Only a check result of 1 allows the start; 2, 3 and 4 are the failures named in
                // getNetworkErrorMessage.
                return (checkNetworkState() == 1);
        }

        return false;
    }

    //网络检查
    public int checkNetworkState() {
        // A null network type means no active connection, reported as 2.
        Integer network = delegate.getActiveNetworkType();
        if (network == null) {
            return 2;
        }


        // Roaming is refused only when mobileAllowed is false.
        if (!isMobileAllowed() && delegate.isNetworkRoaming()) {
            return 4;
        }
        return checkSizeLimit(network.intValue());
    }

    private boolean isMobileAllowed() {
        return this.mobileAllowed;
    }

    private int checkSizeLimit(int network) {
        return evaluateSizeLimit(network);
    }

    /**
     * Returns 1 when the file size is unknown or the network is Wi-Fi. Otherwise returns 3 if
     * maxFileSize exceeds the delegate's mobile limit. For example, a 50 MB file against a 20 MB
     * limit gives 3, while a null limit gives 1.
     */
    private int evaluateSizeLimit(int network) {
        if (this.maxFileSize <= 0L) {
            return 1;
        }
        if (network == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        Long freeLimit = this.delegate.getMaxBytesOverMobile();
        if ((freeLimit != null) && (this.maxFileSize > freeLimit.longValue())) {
            return 3;
        }
        return 1;
    }

    /**
     * Any code other than 2, 3 or 4, including the passing value 1, gets the generic message.
     */
    public String getNetworkErrorMessage(int checkResult) {
        switch (checkResult) {
            case 2:
                return "no network connection available";
            case 4:
                return "download cannot use the current network connection because it is roaming";
            case 3:
                return "download size exceeds limit for mobile network";
        }
        return "unknown error with network connectivity";
    }


    /**
     * Returns now when nothing has failed yet or the wait is ignored. After 3 or more failures the
     * next try is 30 minutes after lastAttemptTime. Otherwise retryDelay is used if positive, else
     * 30000 ms. For example, one failure at lastAttemptTime 1,000,000 with no retryDelay gives
     * 1,030,000.
     */
    public long getNextRetryTime(long now, boolean ignoreRetryAfter) {
        if ((this.failedCount == 0) || (ignoreRetryAfter)) {
            return now;
        }

        if (this.failedCount >= 3) {
            Logger.warn("DSP_DOWNLOAD","<DSP下载>下载任务已失败三次, 下载任务Id[" + this.downloadId + "], 下次重试需要与最后一次[" + TimeUtils.format(this.lastAttemptTime, "yyyy-MM-dd HH:mm:ss") + "]间隔[1800000]毫秒.");
            return this.lastAttemptTime + 30L * 60L * 1000L;
        }
        if (this.retryDelay > 0L) {
            return this.lastAttemptTime + this.retryDelay;
        }
        return this.lastAttemptTime + 10L * 3000L;
    }

    public void onVisibilityChanged(boolean isVisibility) {
    }

    public boolean hasCompletionNotification() {
        // Only VISIBILITY_VISIBLE_NOTIFY_COMPLETED counts; VISIBILITY_VISIBLE alone gives false.
        boolean result = this.notifyMode == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
        Logger.debug("DSP_DOWNLOAD","<DSP下载>hasCompletionNotification(" + result + ")");
        return result;
    }

    /**
     * Returns -1 for completed statuses and the remaining wait for status 194. Every other status
     * returns 0. For example, with now 1,000,000 and a retry time of 1,010,000 it returns 10,000;
     * once the retry time has passed it returns 0.
     */
    public long getNextActionDelay(long now) {
        Logger.debug("DSP_DOWNLOAD","<DSP下载>nextAction(" + this.status + ", " + DownloadStatus.isStatusCompleted(this.status) + ")");

        if (DownloadStatus.isStatusCompleted(this.status)) {
            return -1L;
        }
        if (this.status == 194) {
            long retryTime = getNextRetryTime(now, false);
            if (retryTime <= now) {
                return 0L;
            }
            return retryTime - now;
        }
        return 0L;
    }

    public void broadcastCompletion(Context context, boolean success) {
        // Failures are only logged; no intent is sent.
        if (!success) {
            Logger.info("DSP_DOWNLOAD","<DSP下载>下载失败, 下载Id[" + this.downloadId + "], 下载状态[" + this.status + "].");

            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
            // setPackage keeps the completion intent inside the host app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_app_download_flag", true);
            intent.putExtra("extra_download_id", this.downloadId);
            intent.putExtra("extra_download_packagename", this.packageName);
            intent.putExtra("extra_download_file_path", this.filePath);
            intent.putExtra("extra_download_file_type", this.mimeType);
            intent.putExtra("extra_download_url", this.url);
            intent.putExtra("extra_is_success", success);
            intent.putExtra("notification_visibility", hasCompletionNotification());
            Logger.info("DSP_DOWNLOAD","<DSP下载>下载成功, 发送下载成功广播, 下载Id[" + this.downloadId + "], 下载状态[" + this.status + "].");
            delegate.sendBroadcast(intent);
        } catch (Throwable e){
            Logger.error(e);
        }
    }

    /**
     * Maps internal codes to DownloadManager status categories. Any other error status becomes
     * STATUS_FAILED, and an unlisted non-error code is returned unchanged.
     */
    public static int mapStatusToCategory(int status) {
        switch (status) {
            case 192:
                return DownloadManager.STATUS_RUNNING;
            case 200:
                return DownloadManager.STATUS_SUCCESSFUL;
            case 194:
            case 195:
            case 196:
            case 193:
                return DownloadManager.STATUS_PAUSED;
            case 190:
                return DownloadManager.STATUS_PENDING;
        }
        if (DownloadStatus.isStatusError(status)) {
            return DownloadManager.STATUS_FAILED;
        }
        return status;
    }


}
