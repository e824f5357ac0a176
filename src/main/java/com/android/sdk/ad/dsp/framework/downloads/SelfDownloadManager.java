/*
 * Maintains one shared instance that mirrors the rows of DownloadDatabase in an in-memory map, and
 * starts, updates or drops each cached download from a background UpdateThread. Several public
 * calls write the database and then call refresh. Refresh raises mUpdateRequested and, when no
 * thread is running and the network check passes, schedules an UpdateThread through the
 * DownloadDelegate. Each thread trims finished rows once. Each pass then reloads every row,
 * applies the limit and daily quota rules, merges rows into the map, drops cached ids whose rows
 * are gone, and updates the notifier. When work is deferred, an alarm is set whose broadcast
 * carries an action the constructor's receiver listens for.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.util.ConvertUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;
import com.android.sdk.ad.dsp.framework.downloads.database.DownloadDatabase;
import com.android.sdk.ad.dsp.framework.downloads.database.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Singleton; ensureInstance builds it from the first Context passed in, and later Context
 * arguments only trigger that creation check.
 */
public class SelfDownloadManager {

    private DownloadNotifier    mNotifier;
    private Context             mContext;
    private DownloadReceiver    mReceiver;
    /**
     * Set by updateFromProvider and cleared by the update thread at the start of each pass, both
     * under the instance monitor, so a refresh that arrives during a pass causes one more pass
     * rather than a second thread.
     */
    private boolean             mUpdateRequested;
    /**
     * Cache keyed by downloadId; loadDownloads and getRunningTaskCount lock on this map, while the
     * update thread adds to it through the synchronized insertDownload and removes from it through
     * removeDownload.
     */
    private Map<Long, DownloadInfo> downloads;
    /**
     * Non-null only while a pass loop is active; the thread itself sets it back to null, under the
     * instance monitor, once no update is pending.
     */
    private UpdateThread        mUpdateThread;
    /**
     * Shared with the notifier and attached as delegate to every loaded DownloadInfo; it also
     * supplies the clock, the thread scheduling and the track/untrack calls used here.
     */
    private DownloadDelegate mScheduler;
    private static SelfDownloadManager sInstance;

    /**
     * Order matters: the scheduler must exist before the notifier, registerStoredIds and
     * loadDownloads use it, and the map must be created before loadDownloads locks on it.
     */
    private SelfDownloadManager(Context context) {
        mContext = context;
        mScheduler = new DefaultTaskScheduler(mContext);
        mNotifier = new DownloadNotifier(mContext, mScheduler);

        // 对数据库中已存在的下载ID调用调度器清理
        registerStoredIds();
        // 加载下载任务
        downloads = new HashMap<>();
        loadDownloads();

        // A failure to register the receiver is only logged, so construction still completes.
        try {
            mReceiver = new DownloadReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // This is the action that scheduleRetry broadcasts from its alarm.
            filter.addAction("android.intent.action.DOWNLOAD_WAKEUP");
            filter.addAction("android.intent.action.DOWNLOAD_OPEN");
            filter.addAction("android.intent.action.DOWNLOAD_LIST");
            filter.addAction("android.intent.action.DOWNLOAD_HIDE");
            mContext.registerReceiver(mReceiver, filter);
        }catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * Double-checked creation under the class monitor; only the first caller's Context is kept,
     * and every static method that reads sInstance calls this first.
     */
    private static void ensureInstance(Context context) {
        if (sInstance == null) {
            synchronized (SelfDownloadManager.class) {
                if (sInstance == null) {
                    sInstance =  new SelfDownloadManager(context);
                }
            }
        }
    }

    public static void init(Context context) {
        ensureInstance(context);
    }

    /**
     * Rebuilds the map from scratch while holding its monitor. Rows that fromCursor cannot turn
     * into a record are skipped, and an exception partway through leaves only the rows read so
     * far; the cursor is closed in every case.
     */
    private void loadDownloads() {
        Cursor cursor = null;
        synchronized (downloads) {
            downloads.clear();
            cursor = DownloadDatabase.queryAll(mContext);
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        final DownloadInfo download = DownloadDatabase.fromCursor(cursor);
                        if (download != null) {
                            // Each cached record gets the shared scheduler as its delegate before
                            // the update thread starts it.
                            download.delegate = mScheduler;
                            downloads.put(download.downloadId, download);
                        }

                        cursor.moveToNext();
                    }
                }
            }catch (Throwable e) {
                Logger.error(e);
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Reads the database, not the cache: the string is parsed and turned into a lookup key by
     * ConvertUtils.toKey, and an empty string returns null before the instance is even created.
     */
    public static DownloadInfo getDownloadByUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) return null;
        ensureInstance(context);
        return queryDownload(context, sInstance.mScheduler, ConvertUtils.toKey(Uri.parse(uri)));
    }

    public static int getRunningTaskCount(Context context) {
        ensureInstance(context);
        synchronized (sInstance.downloads) {
            int sum = 0;
            // Counts over a copy of the values taken under the map's lock; only records whose
            // status equals 192 are counted.
            final List<DownloadInfo> dList = new ArrayList<>(sInstance.downloads.values());
            if (dList.isEmpty()) return sum;
            for (DownloadInfo download : dList) {
                if (download.status == 192) sum++;
            }
            Logger.info("DSP_DOWNLOAD", "DownloadListManager.getRunningTaskCount("+sum+")");
            return sum;
        }
    }

    /**
     * Returns the mimeType field of the cached record, or null when the id is not in the
     * in-memory map.
     */
    public static String getMimeTypeById(Context context, long downloadId) {
        ensureInstance(context);
        DownloadInfo download = null;
        if (sInstance.downloads != null && sInstance.downloads.containsKey(downloadId)) {
            download = sInstance.downloads.get(downloadId);
        }
        if (download != null) return download.mimeType;
        return null;
    }

    /**
     * 添加DSP下载任务.
     *
     * @return 1.下载任务ID大于0表示成功, 2.下载任务ID为-1表示失败
     */
    public static long addDownload(Context context, DownloadRequest request) {
        // Stays -1 if insert throws, and in that case refresh is skipped as well.
        long downloadId = -1;
        try {
            downloadId = DownloadDatabase.insert(context, request);
            // Wakes the update thread so the new row is loaded and started on the next pass.
            refresh(context);
            Logger.info("DSP_DOWNLOAD", "<DSP下载>添加下载任务["+(request != null ? request.uri : "-null-")+"]成功, 下载任务Id["+downloadId+"].");
        }catch (Throwable e) {
            Logger.error("DSP_DOWNLOAD", "<DSP下载>添加下载任务["+(request != null ? request.uri : "-null-")+"]异常.", e);
        }
        return downloadId;
    }

    /**
     * Only database rows are deleted. The cached entries go on a later update pass, when their ids
     * no longer come back from queryAll and removeDownload deletes any file at their filePath.
     */
    public static int deleteDownloads(Context context, long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        }
        return DownloadDatabase.deleteByIds(context, ids);
    }

    /**
     * Database-only delete, like deleteDownloads; no refresh is requested here.
     */
    public static int deleteDownloadByUri(Context context, String uri) {
        return DownloadDatabase.deleteByUri(context, uri);
    }

    /**
     * 恢复下载任务.
     */
    public static void resumeDownloads(Context context, long... ids) {
        try {
            List<DownloadInfo> dList = DownloadDatabase.queryByIds(context, ids);
            if (dList == null || dList.isEmpty()) return;
            List<Long> rList = new ArrayList<>();
            int category;
            for (DownloadInfo d : dList) {
                if (d == null) continue;
                // Only rows whose status maps to the paused or failed category are resumed; for
                // example, a row in the successful category is just logged and left unchanged.
                category = DownloadInfo.mapStatusToCategory(d.status);
                if ((category == DownloadManager.STATUS_PAUSED)
                        || (category == DownloadManager.STATUS_FAILED)) {
                    rList.add(d.downloadId);
                }else {
                    Logger.debug("DSP_DOWNLOAD", "Cann only resume a paused download: " + d.downloadId);
                }
            }

            // Status 190 and control 0 are written to all selected rows in one update, and refresh
            // then lets the update thread pick them up.
            ContentValues values = new ContentValues();
            values.put("status", 190);
            values.put("control", 0);
            DownloadDatabase.updateByIds(context, values, rList);
            refresh(context);
        }catch (Throwable e) {
            Logger.error("DSP_DOWNLOAD", "DownloadManger.resumeDownload(error, "+e.getMessage()+")", e);
        }
    }

    /**
     * Unlike resumeDownloads, this accepts only rows in the successful or failed category and
     * clears their progress: current_bytes becomes 0, total_bytes becomes -1 and the cache path is
     * removed. Only the database is written; the cached copy takes the new values when an update
     * pass merges the row.
     */
    public void restartDownloads(Context context, long... ids) {
        try {
            List<DownloadInfo> dList = DownloadDatabase.queryByIds(context, ids);
            if (dList == null || dList.isEmpty()) return;
            List<Long> rList = new ArrayList<>();
            int category;
            for (DownloadInfo d : dList) {
                if (d == null) continue;
                category = DownloadInfo.mapStatusToCategory(d.status);
                if ((category == DownloadManager.STATUS_SUCCESSFUL) || (category == DownloadManager.STATUS_FAILED)) {
                    rList.add(d.downloadId);
                }else {
                    Logger.debug("DSP_DOWNLOAD", "Cannot restart incomplete download: " + d.downloadId);
                }
            }

            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("total_bytes", -1);
            values.putNull("down_cache_path");
            values.put("status", 190);
            DownloadDatabase.updateByIds(context, values, rList);
        }catch (Throwable e) {
            Logger.error("DSP_DOWNLOAD", "DownloadManger.restartDownload(error, "+e.getMessage()+")", e);
        }
    }

    /**
     * Attaches the given scheduler as delegate to the fetched record, as loadDownloads does for
     * cached ones; an empty url returns null without a query.
     */
    public static DownloadInfo queryDownload(Context context, DownloadDelegate scheduler, String url) {
        if (TextUtils.isEmpty(url)) return null;
        DownloadInfo download = DownloadDatabase.queryByUri(context, url);
        if (download != null) {
            download.delegate = scheduler;
        }
        return download;
    }

    public static int deleteDownloadById(Context context, long id) {
        return DownloadDatabase.deleteById(context, id);
    }

    /**
     * Runs before the map is loaded and calls untrack for every stored _id. A missing _id column
     * or a read error is printed, and the cursor is still closed.
     */
    private void registerStoredIds() {
        final Cursor cursor = DownloadDatabase.queryAll(mContext);
        if (cursor == null) return;
        try {
            final int idColumn = cursor.getColumnIndexOrThrow("_id");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final long id = cursor.getLong(idColumn);
                mScheduler.untrack(id);
                cursor.moveToNext();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
    }

    /**
     * Notify the update thread that the download provider has updated and it
     * should check the provider again.
     */
    public static void refresh(Context context) {
        updateFromProvider(context, false);
    }

    /**
     * 如果网络不可用, 则不会调度UpdateThread.
     */
    public static void updateFromProvider(Context context, boolean networkChanged) {
        ensureInstance(context);

        // This is the same monitor the update thread takes, so raising the flag and checking
        // mUpdateThread cannot interleave with the thread deciding to exit.
        synchronized (sInstance) {
            sInstance.mUpdateRequested = true;
            Logger.info("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->当前类["+sInstance+", "+sInstance.mUpdateThread+"]");

            // If a thread is already running, the raised flag is enough, because its loop runs
            // another pass. If none is running and the network check fails, the flag stays set and
            // the next call that finds the network available starts a thread.
            if (sInstance.mUpdateThread == null
                    && NetworkChecker.isNetworkAvailable(sInstance.mScheduler)) {
                // 加载、预加载下载任务
                sInstance.mUpdateThread = sInstance.new UpdateThread(sInstance.mContext, networkChanged);
                sInstance.mScheduler.schedule(sInstance.mUpdateThread);
            }else if (sInstance.mUpdateThread == null) {
                Logger.warn("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->网络不可用.");
            }
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at the scheduler clock plus waitMillis; for the 30-minute
     * quota delay that is 1,800,000 ms ahead. Its broadcast carries DOWNLOAD_WAKEUP, which is one
     * of the actions registered in the constructor.
     */
    private void scheduleRetry(long waitMillis) {
        final AlarmManager alarm = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarm == null) {
            Logger.info("DSP_DOWNLOAD", "<DSP下载>couldn't get alarm manager");
            return;
        }

        final Intent intent = new Intent();
        intent.setAction("android.intent.action.DOWNLOAD_WAKEUP");
        alarm.set(AlarmManager.RTC_WAKEUP, mScheduler.currentTime() + waitMillis,
                PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        Logger.warn("DSP_DOWNLOAD", "<DSP下载>启动定时任务进行重试, 执行等待时间"+waitMillis+"ms.");
    }

    /**
     * 修剪数据库, 确保数据库中只保留100个已结束的下载任务.
     */
    private void trimDatabase(Context context) {
        Cursor cursor = null;
        try {
            // Selects the ids of rows whose status is at or above '200', ordered by
            // last_modified_time so the oldest come first.
            cursor = DownloadDatabase.query(context, new String[]{"_id"}, " status >= '200'", null, "last_modified_time");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // With 130 matching rows numDelete is 30, and the first 30 ids are deleted one
                    // by one; with 100 or fewer rows it is zero or negative and the loop does
                    // nothing.
                    final int numDelete = cursor.getCount() - 100;
                    final int columnId = cursor.getColumnIndexOrThrow("_id");
                    for (int i = 0; i < numDelete; i++) {
                        DownloadDatabase.deleteWhere(context, " _id = ?", new String[]{String.valueOf(cursor.getLong(columnId))});
                        // Stops early if the cursor runs out before numDelete deletions have been
                        // made.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            }else {
                Logger.debug("DSP_DOWNLOAD", "<DSP下载>trimDatabase::->null cursor in trimDatabase");
            }
        }catch (Throwable e) {
            Logger.error(e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 重置下载任务的每日流量及累计流量的消耗信息.
     */
    public static void resetDailyConsumption(Context context, long downloadId, long totalTraffic) {
        // Non-positive ids are ignored. When the id is cached, the cached record is changed along
        // with the row, so the map agrees with the database before the next pass reloads it.
        if (downloadId <= 0) return;
        ensureInstance(context);
        DownloadInfo download = null;
        if (sInstance.downloads != null && sInstance.downloads.containsKey(downloadId)) {
            download = sInstance.downloads.get(downloadId);
        }

        if (download != null) {
            // The stored value is never below the cached totalSize: for totalSize 5,000,000 and
            // totalTraffic 3,000,000, the value 5,000,000 is written.
            if (download.totalSize > totalTraffic) {
                totalTraffic = download.totalSize;
            }
        }

        ContentValues values = new ContentValues();
        //1. 重置失败次数、重置每日流量消耗列表、重置总体流量消耗
        values.put("down_failed_count", 0);
        if (download != null) {
            download.failedCount = 0;
        }
        try {
            // The new daily map holds a single entry, today's yyyyMMdd key mapped to totalTraffic,
            // and replaces any earlier days. If building it throws, that column is left out and
            // the other resets still go ahead.
            JSONObject dailyConsumption = new JSONObject();
            final String today = TimeUtils.format("yyyyMMdd");
            dailyConsumption.put(today, totalTraffic);
            values.put("single_day_consum_size", dailyConsumption.toString());
            if (download != null) {
                download.dailyTraffic = dailyConsumption;
            }
        }catch (Throwable e) {
            Logger.error(e);
        }
        values.put("total_consum_size", totalTraffic);
        if (download != null) {
            download.totalTraffic = totalTraffic;
        }
        //2. 重置时间
        values.put("insert_time", System.currentTimeMillis());
        DownloadDatabase.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadId)});
        Logger.info("DSP_DOWNLOAD", "<DSP下载>重置下载任务["+downloadId+", "+(download != null ? download.url : "NULL")+"]对应流量消耗["+totalTraffic+"]信息.");
    }

    /**
     * Adds the download to the in-memory map and starts it.
     */
    private synchronized DownloadInfo insertDownload(Context context, DownloadInfo download, long currentTime, boolean isNetworkChanged) {
        downloads.put(download.downloadId, download);
        Logger.info("DSP_DOWNLOAD", "<DSP下载>insertDownload::->添加下载任务["+download.downloadId+"], 是否为网络切换["+isNetworkChanged+"]");
        download.startDownload(context, currentTime, isNetworkChanged);
        return download;
    }

    /**
     * Merges a freshly read row into the cached record in place and restarts it; the old
     * notifyMode and status are read first because copyTo overwrites them.
     */
    private synchronized void updateDownload(Context context, DownloadInfo currentDownload, DownloadInfo newDownload, long currentTime, boolean isNetworkChanged) {
        final int oldVisibility = currentDownload.notifyMode;
        final int oldStatus = currentDownload.status;
        newDownload.copyTo(currentDownload);

        // True when a completed download stops using VISIBILITY_VISIBLE_NOTIFY_COMPLETED, for
        // example when notifyMode changes from that value to another while the status is
        // completed.
        final boolean lostVisibility =
                (oldVisibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) &&
                        (newDownload.notifyMode != DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        && DownloadStatus.isDownloadCompleted(newDownload.status);
        final boolean justCompleted = !DownloadStatus.isDownloadCompleted(oldStatus)
                && DownloadStatus.isDownloadCompleted(newDownload.status);
        // Both cases untrack the id, but only a fresh completion tracks the record again, so a
        // record that lost visibility stays untracked.
        if (lostVisibility || justCompleted) {
            mScheduler.untrack(currentDownload.downloadId);
            if (justCompleted) {
                mScheduler.track(currentDownload);
            }
        }
        Logger.info("DSP_DOWNLOAD", "<DSP下载>updateDownload::->修改下载任务["+newDownload.downloadId+", "+lostVisibility+", "+justCompleted+"], 是否为网络切换["+isNetworkChanged+"]");
        currentDownload.startDownload(context, currentTime, isNetworkChanged);
    }

    /**
     * Drops a cached record whose row is gone. A status of 192 becomes 490 on the cached object,
     * any file at filePath is deleted, and the id is untracked and removed from the map.
     */
    private void removeDownload(long id) {
        DownloadInfo download = downloads.get(id);
        if (download.status == 192) {
            download.status = 490;
        }
        if (!TextUtils.isEmpty(download.filePath)) {
            final File downloadFile = new File(download.filePath);
            downloadFile.delete();
        }

        mScheduler.untrack(download.downloadId);
        downloads.remove(download.downloadId);
    }

    /**
     * Runs one pass loop per thread; it keeps looping while refreshes arrive and exits, clearing
     * mUpdateThread, once a pass ends with no new request.
     */
    private class UpdateThread extends Thread {
        private Context mContext;
        private boolean networkChanged;

        public UpdateThread(Context context, boolean networkChanged) {
            super("DownloadManager");
            mContext = context;
            this.networkChanged = networkChanged;
        }

        /**
         * 在updateThread中完成以下任务.
         * 1. 每次更新时执行一次.
         * 2. 完成数据库的维护相关操作.
         * 3. 将最新的数据库中任务加载进来, 处理网络切换和生命周期的检测, 启动下载.
         */
        @Override
        public void run() {
            Logger.info("DSP_DOWNLOAD", "<DSP下载>UpdateThread.run()");
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Trimming runs once per thread, before the first pass, not on every loop iteration.
            trimDatabase(mContext);

            Cursor cursor = null;
            // Holds the shortest delay in milliseconds until some download needs another look;
            // Long.MAX_VALUE means none, and then no alarm is set on exit.
            long wakeUp = Long.MAX_VALUE;
            for (; ; ) {
                // The ownership check, the exit and the flag reset all happen under the monitor
                // that updateFromProvider uses; a thread that finds itself replaced throws rather
                // than run alongside another.
                synchronized (SelfDownloadManager.this) {
                    // 确保当前队列中只存在一个更新操作线程
                    if (mUpdateThread != this) {
                        throw new IllegalStateException("multiple UpdateThreads in DownloadManager");
                    }

                    // 如果当前不需要再更新, 则将update线程置空、终止更新操作, 必要时启动定时重试
                    if (!mUpdateRequested) {
                        mUpdateThread = null;
                        if (wakeUp != Long.MAX_VALUE) {
                            scheduleRetry(wakeUp);
                        }
                        return;
                    }

                    // Cleared before the database is read, so a refresh during this pass sets it
                    // again and causes one more pass.
                    mUpdateRequested = false;
                }

                final long now = mScheduler.currentTime();

                Set<Long> idsNoLongerInDatabase = null;
                // 记录内存中已有的下载ID, 数据库中不再存在的将被移除
                if (downloads != null) {
                    // Starts with every cached id. Ids seen during the pass are removed, and
                    // whatever is left at the end is dropped from the map.
                    idsNoLongerInDatabase = new HashSet<Long>(downloads.keySet());
                }

                wakeUp = Long.MAX_VALUE;
                try {
                    // 从数据库中查询全部下载任务
                    cursor = DownloadDatabase.queryAll(mContext);
                    if (cursor == null) {
                        // The finally block still runs. Because the flag is already cleared, the
                        // loop then exits unless another refresh has arrived, and this pass does
                        // neither removals nor the notifier update.
                        continue;
                    }
                    cursor.moveToFirst();
                    wakeUp = Long.MAX_VALUE;
                    DownloadInfo download;
                    long nextAction;
                    while (!cursor.isAfterLast()) {
                        download = DownloadDatabase.fromCursor(cursor);
                        if (download == null) {
                            cursor.moveToNext();
                            continue;
                        }

                        // Records with status 192 skip both the limit check and the quota check.
                        if (download.status != 192) {
                            // A record over its limit is deleted from the database but left in
                            // idsNoLongerInDatabase, so its cached copy and file are removed after
                            // the loop.
                            if (download.isLimitReached()) {
                                // 如果该条数据已经超过最大下载限制, 则直接删除
                                DownloadDatabase.deleteByIds(mContext, download.downloadId);
                                cursor.moveToNext();
                                continue;
                            }

                            if (!download.isDailyQuotaAvailable()) {
                                // 如果当前任务已经超过了单个下载任务每日的流量消耗控制, 则暂不启动该任务
                                if (idsNoLongerInDatabase != null) {
                                    // Kept in the cache, but not merged or started on this pass.
                                    idsNoLongerInDatabase.remove(download.downloadId);
                                }
                                // The delay is 30 minutes, or 1,800,000 ms. wakeUp takes it only
                                // if nothing sooner is already set; for example, an earlier
                                // nextAction of 60,000 stays.
                                final long delay = (30 * 60 * 1000);
                                wakeUp = wakeUp > delay ? delay : wakeUp;
                                // 不启动下载任务, 等待重试
                                Logger.warn("DSP_DOWNLOAD", "<DSP下载>下载任务已经超时当日可消耗流量, 下载ID["+download.downloadId+"], 下载状态["+download.status+"], 需等待"+wakeUp+"再进行重试.");
                                cursor.moveToNext();
                                continue;
                            }
                        }
                        Logger.info("DSP_DOWNLOAD", "<DSP下载>从DB中查询出最新信息, 下载ID["+download.downloadId+"], 下载状态["+download.status+"].");

                        download.delegate = mScheduler;
                        if (idsNoLongerInDatabase != null) {
                            idsNoLongerInDatabase.remove(download.downloadId);
                        }
                        // 获取内存中对应的下载任务
                        DownloadInfo currentDownload = downloads.get(download.downloadId);

                        // An existing entry is updated in place, so references to the cached
                        // object stay valid; a new id is added to the map and started.
                        if (currentDownload != null) {
                            updateDownload(mContext, currentDownload, download, now, networkChanged);
                        }else {
                            currentDownload = insertDownload(mContext, download, now, networkChanged);
                        }

                        // Only positive delays count: for delays of 0, 90,000 and 45,000 ms,
                        // wakeUp ends at 45,000.
                        nextAction = currentDownload.getNextActionDelay(now);
                        if (nextAction > 0 && nextAction < wakeUp) {
                            wakeUp = nextAction;
                        }
                        cursor.moveToNext();
                    }
                } catch (Throwable e) {
                    Logger.error(e);
                    // A pass cut short has not seen every row, so no cached id counts as deleted.
                    idsNoLongerInDatabase.clear();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                // The network-change flag given at creation applies only to the thread's first
                // full pass.
                networkChanged = false;

                // Runs after the cursor is closed; removeDownload deletes files and untracks the
                // ids of rows that have left the database.
                for (long id : idsNoLongerInDatabase) {
                    removeDownload(id);
                }

                // 更新通知栏
                mNotifier.update(downloads.values());
            }
        }
    }

    /**
     * Holds the parameters for DownloadDatabase.insert, filled through chained setters that each
     * return this.
     */
    public static class DownloadRequest {
        /** network configs */
        public static final  int                NETWORK_MOBILE              = 1<<0;
        /**
         * NETWORK_MOBILE and NETWORK_WIFI are separate bits, 1 and 2, so they can be OR-ed to 3.
         */
        public static final  int                NETWORK_WIFI                = 1<<1;
        public Uri                  uri;
        public String               downCachePath;
        /** 标题.  */
        public CharSequence         title;
        /** 描述.  */
        public CharSequence         description;
        public String               mimeType;
        public boolean              allowedOverMetered          = true;
        public Uri                  destinationUri;
        public String               destinationPath;
        public String               fileName;
        public JSONObject           headers;
        public int                  retryLimit                  = -1;
        public boolean              showInDownloadsUi           = true;
        public boolean              silent = false;

        public DownloadRequest(Uri uri) {
            // Only http and https schemes are accepted, in any letter case; a null uri throws
            // NullPointerException and any other scheme throws IllegalArgumentException.
            if (uri == null) {
                throw new NullPointerException();
            }

            final String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || (!scheme.equalsIgnoreCase("http")
                    && !"https".equalsIgnoreCase(scheme))) {
                throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
            }
            this.uri = uri;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /**
         * 设置下载缓冲路径, 主要用于存储可能存在的下载临时文件.
         *
         */
        public DownloadRequest setDownCachePath(String downCachePath) {
            // An empty string is rejected as well as null, both with NullPointerException.
            if (TextUtils.isEmpty(downCachePath)) {
                throw new NullPointerException("downCachePath cannot be null");
            }
            this.downCachePath = downCachePath;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setAllowedOverMetered(boolean allow) {
            this.allowedOverMetered = allow;
            return this;
        }

        public DownloadRequest setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public DownloadRequest setShowInDownloadsUi(boolean showInDownloadsUi) {
            this.showInDownloadsUi = showInDownloadsUi;
            return this;
        }

        public DownloadRequest setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Synchronized because headers is created lazily. Names containing ':' are rejected, a
         * null value is stored as an empty string, and adding the same name twice keeps only the
         * last value, since JSONObject.put replaces it.
         */
        public synchronized DownloadRequest addHeader(String header, String value) {
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            if (header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }
            if (value == null) {
                value = "";
            }
            if (headers == null) {
                headers = new JSONObject();
            }
            try {
                headers.put(header, value);
            }catch (Throwable e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * 下载任务对应的常量<br>
     */
    public static final int     FLAG_BIT_1                  = 1;
    /**
     * FLAG_BIT_1 through FLAG_BIT_16 are 1, 2, 4, 8 and 16, one distinct bit each, so they can be
     * combined with | and tested with &.
     */
    public static final int     FLAG_BIT_2                  = 1<<1;
    public static final int     FLAG_BIT_4                  = 1<<2;
    public static final int     FLAG_BIT_8                  = 1<<3;
    public static final int     FLAG_BIT_16                 = 1<<4;

}
