/*
 * Downloads APK files for clicked ads, tracks each download in the ad-app database, and drives
 * install reminders until the app is installed, the reminder limit is hit or the row is dropped. A
 * lazily created singleton decides once, at construction, whether to use the platform
 * DownloadManager or DownloadProxy. Each row records that choice as download type 1 or 2.
 * startDownload resolves the link, enqueues it and inserts a row keyed by the download ID.
 * DownloadReceiver handles completion broadcasts, renames the file and stamps package name, MD5
 * and completion time. checkDownloadStatus and handleInstallReminder are polling passes that both
 * feed rows into promptInstall, whose true result marks a row for batch deletion.
 */
package com.android.sdk.ad.dsp.core.common.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.DspConstants;
import com.android.sdk.ad.dsp.core.common.database.entity.AdApp;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbManager;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.dbs.PreferenceHelper;
import com.android.sdk.ad.dsp.core.common.statistics.AdEventReporter;
import com.android.sdk.ad.dsp.core.common.util.HttpUtil;
import com.android.sdk.ad.dsp.framework.downloads.DownloadProxy;
import com.android.sdk.ad.dsp.framework.thread.TaskExecutor;
import com.android.sdk.ad.dsp.framework.util.ApkUtils;
import com.android.sdk.ad.dsp.framework.util.Logger;
import com.android.sdk.ad.dsp.framework.util.NetworkUtils;
import com.android.sdk.ad.dsp.framework.util.PathUtils;
import com.android.sdk.ad.dsp.framework.util.StreamUtils;
import com.android.sdk.ad.dsp.framework.util.TimeUtils;
import com.android.sdk.ad.dsp.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APK 下载管理
 */
public class AppDownloadManager {

    /**
     * Double-checked singleton, volatile so other threads see a fully built instance. release
     * clears it, so the next ensureInstance builds a fresh one and registers the receiver again.
     */
    private static volatile AppDownloadManager instance;
    /**
     * Time of the last install-reminder pass in epoch millis. Zero means it has not yet been read
     * from preferences, so handleInstallReminder loads the stored value on first use.
     */
    private long lastInstallCheckTime;
    /**
     * Maps a row's download URL to the package name read from its finished APK. Only the first
     * value per URL is kept, even when that value is empty.
     */
    public static Map<String, String> packageNames = new HashMap<>();

    private DownloadManager downloadManager;
    private DownloadReceiver downloadReceiver;
    /** 判断是否可以使用系统下载 */
    private boolean systemDownloadAvailable = false;

    /**
     * Decides once whether the platform download provider can be used, registers the completion
     * receiver and initializes DownloadProxy with the retention period. It runs on the first
     * ensureInstance and relies on DspAdManager already holding a context.
     */
    private AppDownloadManager() {
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            int state = getContext().getPackageManager().getApplicationEnabledSetting(
                    "com.android.providers.downloads");
            // Only the three disabled states turn the system path off; default and enabled states
            // count as usable. Any exception while reading the setting leaves the flag false, so
            // downloads go through DownloadProxy.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                systemDownloadAvailable = true;
            } else {
                Logger.warn("DSP_DOWNLOAD",
                        "<DSP下载>系统下载模块不可用::->" + state);
            }
        } catch (Throwable throwable) {
            Logger.info("DSP_DOWNLOAD",
                    "<DSP下载>判断系统是否包含下载模块异常, 系统下载模块不可用.", throwable);
        }

        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // The receiver stays registered until release. Both actions reach DownloadReceiver, but it
        // acts only on completion.
        getContext().registerReceiver(downloadReceiver, intentFilter);

        DownloadProxy.init(getContext(), getRetentionMillis());
    }

    /**
     * Creates the singleton at most once under the class lock. Every public entry point calls this
     * first, so callers need not call init beforehand.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager();
                }
            }
        }
    }

    public static void init() {
        ensureInstance();
    }

    /**
     * 是否使用系统下载
     */
    private boolean isSystemDownloadEnabled() {
        return systemDownloadAvailable;
    }

    /**
     * Starts an APK download for an ad click. Redirect resolution runs through
     * TaskExecutor.execute, and the toast, enqueue and database work are handed on through
     * TaskExecutor.post. A null ad still downloads, but writes no row and reports nothing.
     */
    public static void startDownload(Context c, String url, ZZAdEntity ad) {
        ensureInstance();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String urlAfter = HttpUtil.resolveRedirect(c, url);
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastUtils.show(c, "开始下载, 请稍后...");
                            boolean isSysDownload = instance.isSystemDownloadEnabled();
                            String name = "";
                            if (ad != null) {
                                name = ad.getTitle();
                            }

                            // Falls back to the original link when redirect resolution yields null
                            // or an empty string.
                            String tmpUrl = urlAfter;
                            if (TextUtils.isEmpty(urlAfter)) {
                                tmpUrl = url;
                            }
                            // The URL passed here is the one later read back as the task's uri, so
                            // the platform destination file is named after its hash code.
                            long downloadId = instance.downloadApk(c, isSysDownload, name, tmpUrl, true);

                            Logger.debug("DSP",
                                    "<DSP下载>点击的广告成功, 将下载链接[原始:" + url + ", 真实:"
                                            + urlAfter + "]添加到" + (isSysDownload ? "系统" : "自带") + "下载任务中, 下载任务Id::->"
                                            + downloadId + ".");

                            if (ad != null) {
                                // IDs above zero mean the task was queued; -1 comes back for an
                                // empty link or directory. The row stores type 1 for the platform
                                // manager and 2 for DownloadProxy, which later selects the query
                                // and cancel path.
                                if (downloadId > 0) {
                                    AdEventReporter.onDownloadStart(c, ad);
                                    AdApp app = AdApp.fromEntity(ad);
                                    if (app != null) {
                                        app.setDownloadType(isSysDownload ? 1 : 2);
                                    }
                                    DbManager.getInstance().insert(downloadId, app);
                                } else {
                                    Logger.failure("DSP",
                                            "<DSP下载>添加下载到下载任务列表失败, 下载ID:"
                                                    + downloadId + ", 下载链接:" + ad.getDownloadUrl());
                                    AdEventReporter.onDownloadFail(c, ad);
                                }
                            }
                        } catch (Throwable throwable) {
                            Logger.error("DSP",
                                    "<DSP下载>点击下载广告应用异常, 下载链接[" + url + "].",
                                    throwable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Routes one APK download to the platform manager or DownloadProxy and returns its ID, or -1
     * when the link is empty. The download directory is created first whenever StreamUtils reports
     * one.
     */
    private long downloadApk(Context application, boolean isSysDownload, String title, String fileUrl,
            boolean showNotification) {
        long downloadId = -1;

        if (TextUtils.isEmpty(fileUrl)) {
            Logger.warn("DSP_DOWNLOAD", "<DSP下载>下载Apk文件失败, 下载链接为空.");
            return downloadId;
        }

        String fileDir = StreamUtils.getDownloadDir(getContext());
        if (!TextUtils.isEmpty(fileDir)) {
            StreamUtils.mkdirs(fileDir);
        }

        if (isSysDownload) {
            downloadId = enqueueDownload(title, fileUrl, "application/vnd.android.package-archive",
                    fileDir, showNotification);
        } else {
            // DownloadProxy receives false for its last argument; showNotification is not passed
            // on here.
            downloadId = DownloadProxy.enqueue(application, title, fileUrl, "application/vnd.android.package-archive",
                    fileDir, false);
        }
        return downloadId;
    }

	/**
     * 系统下载
     */
    private long enqueueDownload(String fileName, String fileUrl, String mimeType, String fileDir,
            boolean showNotification) {
        // The destination is built from both the link and the directory, so a missing value
        // returns -1 without enqueuing.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileDir)) {
            Logger.warn("DSP_DOWNLOAD", "<DSP下载>添加下载任务失败, 系统下载, 下载链接[" + fileUrl + "]或文件缓存目录[" + fileDir + "]为空.");
            return -1;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType); // 设置文件类型
        }
        request.setNotificationVisibility(
                showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN); // 设置是否在通知栏显示
        request.setTitle(!TextUtils.isEmpty(fileName) ? fileName : "下载");// 设置通知栏标题
        request.setDescription((TextUtils.isEmpty(fileName) ? "文件" : fileName) + "正在下载中...");
        request.setAllowedOverRoaming(false);// 网络漫游的情况下，不允许下载
        // The destination takes the directory relative to external storage and names the file
        // after the URL hash. For example, with external storage at /storage/emulated/0 and
        // fileDir /storage/emulated/0/dsp/apk, the subdirectory becomes /dsp/apk and the file name
        // is String.valueOf(fileUrl.hashCode()), which the later rename steps look for.
        request.setDestinationInExternalPublicDir(fileDir.replace(PathUtils.getExternalStoragePath(), ""), String.valueOf(fileUrl.hashCode()));
        return downloadManager.enqueue(request);
    }

    /**
     * Removes a task from the platform manager when isSysDownload is true, otherwise from
     * DownloadProxy. Errors are logged and swallowed, so callers inside loops carry on.
     */
    public static void cancelDownload(long downloadId, boolean isSysDownload) {
        try {
            ensureInstance();
            if (isSysDownload) {
                if (instance.downloadManager != null) {
                    instance.downloadManager.remove(downloadId);
                }
            } else {
                DownloadProxy.remove(getContext(), downloadId);
            }
        } catch (Throwable throwable) {
            Logger.exception(throwable);
        }
    }

    /**
     * Reads one task's ID, source URI, local path and status from whichever backend made it,
     * returning null when no row matches. The DownloadProxy projection uses the same names as the
     * platform columns _id, uri and status, so the same getColumnIndex calls work for both.
     * down_cache_path stands in for local_uri.
     */
    private DownloadInfo queryDownloadInfo(long downloadId, boolean isSysDownload) {
        DownloadInfo downloadInfo = null;
        Cursor cursor = null;
        if (isSysDownload) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            cursor = downloadManager.query(query);
        } else {
            cursor = DownloadProxy.query(getContext(),
                    new String[] { "_id", "uri", "down_cache_path", "status" },
                    " _id = ?", new String[] { String.valueOf(downloadId) });
        }

        // Only the first row is read. The cursor is closed in finally before the break, and a read
        // error is logged, leaving a partly filled result.
        while (cursor != null && cursor.moveToNext()) {
            try {
                downloadInfo = new DownloadInfo();
                downloadInfo.downloadId = cursor
                        .getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID)); // 下载任务ID

                downloadInfo.uri = cursor
                        .getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)); // 下载的文件的URL

                downloadInfo.localPath = cursor.getString(cursor
                        .getColumnIndex(isSysDownload ? DownloadManager.COLUMN_LOCAL_URI : "down_cache_path")); // 下载完成的文件的本地路径，可能以file://开头。
                if (!TextUtils.isEmpty(downloadInfo.localPath) && downloadInfo.localPath.indexOf("file://") >= 0) {
                    downloadInfo.localPath = downloadInfo.localPath.replace("file://", "");
                }

                downloadInfo.status = cursor
                        .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)); // 下载任务当前状态
            } catch (Exception exception) {
                Logger.exception(exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            break;
        }
        return downloadInfo;
    }

    /**
     * Unregisters the receiver and drops the singleton; the next static call builds a new instance
     * and registers again.
     */
    public void release() {
        getContext().unregisterReceiver(downloadReceiver);
        downloadReceiver = null;
        instance = null;
        downloadManager = null;
    }

    /**
     * 检查数据库中广告应用的下载及安装状态
     */
    public static void checkDownloadStatus() {
        // Reconciles every stored ad-app row with its download and install state on a background
        // task, and does nothing without network. Row IDs chosen for removal are gathered in ids
        // and deleted in one batch after the loop, so an exception midway drops the whole batch.
        ensureInstance();
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<AdApp> appList = DbManager.getInstance().query((AdApp) null);
                if (appList == null || appList.isEmpty()) {
                    return;
                }

                try {
                    long now = System.currentTimeMillis();
                    List<Integer> ids = new ArrayList<Integer>();
                    for (AdApp adApp : appList) {
                        if (adApp == null) {
                            continue;
                        }
                        // Rows with no link or no positive download ID cannot be tracked, so they
                        // are removed.
                        if (TextUtils.isEmpty(adApp.getDownloadUrl()) || adApp.getDownloadId() <= 0) {
                            ids.add(adApp.getId());
                            Logger.failure("DSP",
                                    "<DSP下载>广告应用信息DB中的应用下载链接[" + adApp.getDownloadUrl()
                                            + "]或下载ID[" + adApp.getDownloadId() + "]为空.");
                            continue;
                        }

                        boolean completed = false;
                        // 已安装: 清理下载任务和安装包
                        if (adApp.getInstallTime() > 0) {
                            // An install time means the app was installed, so the task and APK are
                            // cleared. The row itself is removed only once the package is no
                            // longer installed. Any type other than 2 is cancelled through the
                            // platform manager, while the query below uses the platform manager
                            // only for type 1.
                            cancelDownload(adApp.getDownloadId(), adApp.getDownloadType() != 2);
                            StreamUtils.deleteFile(adApp.getApkPath());
                            if (!ApkUtils.isPackageInstalled(getContext(), adApp.getPackageName())) {
                                ids.add(adApp.getId());
                            }
                            continue;
                        }

                        DownloadInfo downloadInfo = instance.queryDownloadInfo(adApp.getDownloadId(),
                                adApp.getDownloadType() == 1);
                        // When the row lacks a package name, it is read from the APK, using the
                        // task's local path if the row has no path yet. This changes only the
                        // in-memory row, which is written through the completion update below.
                        if (TextUtils.isEmpty(adApp.getPackageName())) {
                            if (TextUtils.isEmpty(adApp.getApkPath())) {
                                adApp.setApkPath(downloadInfo != null ? downloadInfo.localPath : null);
                            }
                            adApp.setPackageName(ApkUtils.getApkPackageName(getContext(), adApp.getApkPath()));
                        }

                        if (downloadInfo != null && downloadInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
                            // Renames a finished file still named after the URL hash to the hash
                            // of adId_packageName, replacing any file already there. For example,
                            // a task with uri U and path /dir/<U.hashCode()> for ad 7 and package
                            // com.a moves to /dir/<"7_com.a".hashCode()>.
                            if (!TextUtils.isEmpty(downloadInfo.localPath) && !TextUtils.isEmpty(downloadInfo.uri)
                                    && new java.io.File(downloadInfo.localPath).getName().equals(String.valueOf(downloadInfo.uri.hashCode()))) {
                                String newFilePath = downloadInfo.localPath.replace(
                                        String.valueOf(downloadInfo.uri.hashCode()),
                                        String.valueOf((adApp.getAdId() + "_" + adApp.getPackageName()).hashCode()));
                                if (!downloadInfo.localPath.equals(newFilePath)) {
                                    StreamUtils.deleteFile(newFilePath);
                                    StreamUtils.moveFile(downloadInfo.localPath, newFilePath);
                                    adApp.setApkPath(newFilePath);
                                }
                            }

                            // Completion is stamped and reported only once; later passes see a
                            // positive completeTime and skip this block. completed is then passed
                            // as promptInstall's third argument, which reaches onInstallReminder.
                            if (adApp.getCompleteTime() <= 0) {
                                AdApp app = new AdApp();
                                app.setId(adApp.getId());
                                app.setPackageName(adApp.getPackageName());
                                app.setDownloadUrl(adApp.getDownloadUrl());
                                app.setCompleteTime(now);
                                if (!TextUtils.isEmpty(adApp.getApkPath())) {
                                    app.setApkPath(adApp.getApkPath());
                                }
                                DbManager.getInstance().update(app);
                                adApp.setCompleteTime(now);
                                AdEventReporter.onDownloadSuccess(getContext(), adApp.getAd());
                                completed = true;
                            }
                        } else if (downloadInfo != null && downloadInfo.status == DownloadManager.STATUS_FAILED) {
                            // A failed task removes its row, its task and any APK, and reports the
                            // failure.
                            ids.add(adApp.getId());
                            cancelDownload(adApp.getDownloadId(), adApp.getDownloadType() != 2);
                            StreamUtils.deleteFile(adApp.getApkPath());
                            AdEventReporter.onDownloadFail(getContext(), adApp.getAd());
                            continue;
                        }

                        // Rows with a finished download get an install prompt, and a true result
                        // marks the row for deletion.
                        if (adApp.getCompleteTime() > 0 && promptInstall(getContext(), adApp, completed)) {
                            ids.add(adApp.getId());
                        }
                    }

                    if (!ids.isEmpty()) {
                        DbManager.getInstance().delete(ids);
                    }
                } catch (Throwable throwable) {
                    Logger.error("DSP", "<DSP下载>检查应用状态异常.", throwable);
                }
            }
        });
    }

    /**
     * Handles completion broadcasts for both backends by matching the task to its row by download
     * ID and type. It then either discards a bad APK or finalizes the row for install reminders.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) { // 下载完成的广播
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId <= 0) {
                    return;
                }

                // A true extra_app_download_flag marks the broadcast as coming from DownloadProxy,
                // so the query uses that backend and the lookup uses type 2. Without the flag, the
                // platform manager and type 1 are used.
                boolean isSelfDownload = intent.getBooleanExtra("extra_app_download_flag", false);
                DownloadInfo downloadInfo = queryDownloadInfo(downloadId, !isSelfDownload);

                AdApp adApp = null;
                AdApp app = new AdApp();
                app.setDownloadId(downloadId);
                app.setDownloadType(isSelfDownload ? 2 : 1);
                List<AdApp> appList = DbManager.getInstance().query(app);
                if (appList != null && !appList.isEmpty()) {
                    adApp = appList.get(0);
                }
                // Broadcasts whose task has no stored row are ignored.
                if (adApp == null) {
                    return;
                }

                // The package name read from the finished file serves as the test of a good APK; a
                // missing task passes a null path.
                String packageName = ApkUtils.getApkPackageName(context, downloadInfo != null ? downloadInfo.localPath : null);
                if (!packageNames.containsKey(adApp.getDownloadUrl())) {
                    packageNames.put(adApp.getDownloadUrl(), packageName);
                }

                // An empty package name counts as a failed download, so the row, the file and the
                // task are all removed before returning.
                if (TextUtils.isEmpty(packageName)) {
                    AdEventReporter.onDownloadFail(context, adApp.getAd());
                    DbManager.getInstance().delete(adApp.getId());
                    if (downloadInfo != null) {
                        StreamUtils.deleteFile(downloadInfo.localPath);
                        Logger.failure("DSP", "<DSP下载>下载Apk文件失败, " + (isSelfDownload ? "自带下载" : "系统下载")
                                + ", 下载的应用包名::->" + packageName + ", 下载状态:"
                                + (downloadInfo.status == DownloadManager.STATUS_SUCCESSFUL ? "成功" : "失败[" + downloadInfo.status + "]")
                                + ", 下载链接:" + downloadInfo.uri + ", 本地路径:" + downloadInfo.localPath);
                    } else {
                        Logger.failure("DSP", "<DSP下载>下载Apk文件失败, " + (isSelfDownload ? "自带下载" : "系统下载")
                                + ", 通过下载Id[" + downloadId + "]获取下载任务对象为空.");
                    }
                    cancelDownload(downloadId, !isSelfDownload);
                    return;
                }

                adApp.setPackageName(packageName);
                String filePath = downloadInfo.localPath;
                // Same rename as in checkDownloadStatus: the URL hash in the path is swapped for
                // the hash of adId_packageName, and any file already at the new path is deleted
                // first. If the hash does not appear in the path, the path is unchanged and
                // nothing moves.
                String newFilePath = filePath.replace(String.valueOf(downloadInfo.uri.hashCode())
                        , String.valueOf((adApp.getAdId() + "_" + adApp.getPackageName()).hashCode()));
                if (!filePath.equals(newFilePath)) {
                    StreamUtils.deleteFile(newFilePath);
                    StreamUtils.moveFile(filePath, newFilePath);
                    filePath = newFilePath;
                }

                // Writes a partial row holding only the changed fields. Setting lastRemindTime to
                // the completion time, with remindCount at zero, starts promptInstall's reminder
                // interval from this moment.
                AdApp record = new AdApp();
                record.setId(adApp.getId());
                record.setDownloadId(downloadId);
                record.setPackageName(packageName);
                record.setApkPath(filePath);
                record.setMd5(StreamUtils.getFileMd5(filePath));
                record.setCompleteTime(System.currentTimeMillis());
                record.setRemindCount(0);
                record.setLastRemindTime(record.getCompleteTime());
                DbManager.getInstance().update(record);

                DbManager.getInstance().updatePackageName(adApp.getAdId(), packageName, downloadId);

                AdEventReporter.onDownloadSuccess(context, adApp.getAd());
                // This immediate reminder does not raise remindCount; only promptInstall counts
                // reminders.
                AdEventReporter.onInstallReminder(context, adApp.getAd(), true);
                if (!ApkUtils.isApkInstalled(context, filePath)) {
                    AdEventReporter.onApkNotInstalled(getContext(), adApp.getAd());
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) { // 通知栏点击事件

            }
        }
    }

    /**
     * Snapshot of one task as read by queryDownloadInfo. status is compared against
     * DownloadManager STATUS_ values for both backends.
     */
    public class DownloadInfo {

        public String downloadId;
        public String localPath;
        public String uri;
        public int status;
    }

    /**
     * 处理安装提醒
     */
    public static void handleInstallReminder() {
        // Runs an install-reminder pass over installable rows at most once per TEN_MINUTES_MILLIS
        // interval. The last pass time is kept in preferences under last_load_handle_install_time,
        // so the throttle survives restarts.
        try {
            ensureInstance();
            // Zero means unset in memory, so the stored value is loaded; if nothing is stored it
            // stays zero.
            if (instance.lastInstallCheckTime <= 0) {
                instance.lastInstallCheckTime = PreferenceHelper.getInstance(getContext()).getLong(
                        "last_load_handle_install_time", 0L);
            }

            Logger.info("DSP_DOWNLOAD",
                    "<DSP轮询>处理安装提醒流程, 当前时间:" + TimeUtils
                            .format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                            + "-------上次处理时间["
                            + instance.lastInstallCheckTime
                            + "]:" + TimeUtils
                            .format(instance.lastInstallCheckTime, "yyyy-MM-dd HH:mm:ss"));

            boolean canReload = TimeUtils.hasElapsed(
                    instance.lastInstallCheckTime, DspConstants.TEN_MINUTES_MILLIS);
            if (!canReload) {
                Logger.info("DSP_DOWNLOAD", "<DSP轮询>处理安装提醒流程, 未达到处理间隔时长.");
                return;
            }

            TaskExecutor.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The pass time is saved as soon as the background task starts, before the
                    // query, so a pass that stops midway still counts toward the interval.
                    instance.lastInstallCheckTime = System.currentTimeMillis();
                    PreferenceHelper.getInstance(getContext()).setLong("last_load_handle_install_time",
                            instance.lastInstallCheckTime);

                    Logger.info("DSP_DOWNLOAD",
                            "<DSP轮询>处理安装提醒流程, 开始处理, 当前时间:"
                                    + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                    + "-----记录处理时间[" + instance.lastInstallCheckTime + "]:" + TimeUtils
                                    .format(instance.lastInstallCheckTime, "yyyy-MM-dd HH:mm:ss"));
                    List<AdApp> appList = DbManager.getInstance().queryInstallable();
                    Logger.info("DSP_DOWNLOAD",
                            "<DSP轮询>显示安装引导页, 从数据库中查询出的可安装应用数量::->"
                                    + (appList != null
                                            ? appList.size()
                                            : -1));
                    if (appList == null || appList.isEmpty()) {
                        return;
                    }

                    List<Integer> ids = new ArrayList<Integer>();
                    for (AdApp app : appList) {
                        // false is passed as the third argument here. Rows whose prompt returns
                        // true are deleted together after the loop.
                        if (promptInstall(getContext(), app, false)) {
                            ids.add(app.getId());
                        }
                    }

                    if (!ids.isEmpty()) {
                        DbManager.getInstance().delete(ids);
                    }
                }
            });
        } catch (Throwable throwable) {
            Logger.info("DSP",
                    "<DSP轮询>处理安装提醒业务异常.", throwable);
        }
    }

    /**
     * 提醒安装
     * @return true 表示该记录可从数据库中删除
     */
    private static boolean promptInstall(final Context context, AdApp adApp, boolean isSystemDownload) {
        // Decides one row's install step and returns whether the row may be deleted. Order
        // matters: unusable rows are dropped first, then the reminder interval is checked. After
        // that come an installed match, the reminder limit and a broken APK, and only then is a
        // reminder counted.
        ZZAdEntity ad = adApp != null ? adApp.getAd() : null;
        // A row without its ad or APK path cannot be prompted, so it is marked for deletion.
        if (ad == null || TextUtils.isEmpty(adApp.getApkPath())) {
            Logger.warn("DSP",
                    "<DSP轮询>安装广告应用流程, 广告信息[" + adApp + "]对象或Apk目录["
                            + (adApp != null ? adApp.getApkPath() : null) + "]为空.");
            return true;
        }

        // Within the FOUR_HOURS_MILLIS window since the last reminder, nothing happens and the row
        // is kept; every later step waits on this check.
        if (!TimeUtils.hasElapsed(adApp.getLastRemindTime(), DspConstants.FOUR_HOURS_MILLIS)) {
            Logger.info("DSP_DOWNLOAD",
                    "<DSP轮询>安装广告应用流程, 未达到安装提醒时间间隔, 当前时间:"
                            + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                            + "-----上次安装提醒时间["
                            + adApp.getLastRemindTime() + "]:" + TimeUtils
                            .format(adApp.getLastRemindTime(), "yyyy-MM-dd HH:mm:ss"));
            return false;
        }

        try {
            String md5 = ApkUtils.getInstalledApkMd5(context, adApp.getPackageName());
            // An installed package whose MD5 equals the stored file MD5 counts as installed.
            // installTime is set once, the APK is deleted and the row is kept; checkDownloadStatus
            // later removes it once the package is gone.
            if (!TextUtils.isEmpty(md5) && md5.equals(adApp.getMd5())) {
                if (adApp.getInstallTime() <= 0) {
                    AdApp app = new AdApp();
                    app.setId(adApp.getId());
                    app.setInstallTime(System.currentTimeMillis());
                    DbManager.getInstance().update(app);
                    AdEventReporter.onInstalled(context, ad);
                }
                StreamUtils.deleteFile(adApp.getApkPath());

                Logger.info("DSP",
                        "<DSP轮询>安装广告应用流程, 应用已经安装, Apk文件MD5值[" + md5 + "], 广告信息::->" + ad.toString());
                return false;
            }
            // After five counted reminders the APK is deleted and the row dropped. For example,
            // the count runs from 0 to 5 across five reminders, and the next eligible call finds 5
            // and returns true.
            if (adApp.getRemindCount() >= 5) {
                StreamUtils.deleteFile(adApp.getApkPath());
                AdEventReporter.onReminderLimitReached(context, ad);

                Logger.error("DSP",
                        "<DSP轮询>安装广告应用流程, 安装提醒次数[" + adApp.getRemindCount() + "]已经超过指定次数[5], 广告信息::->" + ad.toString());
                return true;
            }

            String packageName = ApkUtils.getApkPackageName(context, adApp.getApkPath());
            // An APK whose package name cannot be read is treated as incomplete: the file is
            // deleted and the row dropped.
            if (TextUtils.isEmpty(packageName)) {
                StreamUtils.deleteFile(adApp.getApkPath());

                Logger.warn("DSP",
                        "<DSP轮询>安装广告应用流程, Apk包不完整[" + adApp.getApkPath()
                                + "], 广告信息::->" + ad.toString());
                return true;
            }

            if (TextUtils.isEmpty(ad.getPackageName())) {
                ad.setPackageName(packageName);
            }
            boolean isAppInstalled = ApkUtils.isApkInstalled(context, adApp.getApkPath());

            // Only the count and reminder time change in the stored row, so the next reminder
            // waits a full interval from now.
            AdApp app = new AdApp();
            app.setId(adApp.getId());
            app.setRemindCount(adApp.getRemindCount() + 1);
            app.setLastRemindTime(System.currentTimeMillis());
            DbManager.getInstance().update(app);

            AdEventReporter.onInstallReminder(context, ad, isSystemDownload);
            if (!isAppInstalled) {
                AdEventReporter.onApkNotInstalled(context, ad);
            }
        } catch (Throwable throwable) {
            // Any exception is logged, and the row is kept by returning false.
            Logger.info("DSP",
                    "<DSP轮询>安装广告应用异常.", throwable);
        }
        return false;
    }

    /**
     * The constructor and polling code take their context from DspAdManager's singleton.
     */
    private static Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    /**
     * Retention passed to DownloadProxy.init: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is
     * three days.
     */
    public static long getRetentionMillis() {
        return 3 * 24 * 60 * 60 * 1000L;
    }
}
