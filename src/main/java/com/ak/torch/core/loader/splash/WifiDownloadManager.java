/*
 * Singleton that downloads files immediately on Wi-Fi and otherwise persists them as JSON keys in
 * a file-backed queue. Its constructor registers for connectivity broadcasts and resumes the queue
 * at once. Each connectivity change submits a WaitingListTask that drains the queue when Wi-Fi is
 * up. DownloadCallback wraps every download to forward results and check an optional MD5.
 */
package com.ak.torch.core.loader.splash;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ak.base.broadcast.api.ReceiverCallback;
import com.ak.base.broadcast.api.ReceiverContext;
import com.ak.base.broadcast.api.ReceiverIntent;
import com.ak.base.broadcast.impl.BroadcastDispatcher;
import com.ak.base.log.AppLog;
import com.ak.base.storage.FileUtils;
import com.ak.base.storage.JsonFileStore;
import com.ak.base.task.ThreadPool;
import com.ak.base.util.JsonUtils;
import com.ak.base.util.NetworkUtils;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.Downloader;

import java.io.File;

import org.json.JSONObject;

public class WifiDownloadManager implements ReceiverCallback {

    /**
     * Keys are serialized DownloadTask JSON; the stored value is always empty and unused.
     */
    JsonFileStore downloadQueue;

    private WifiDownloadManager() {
        downloadQueue = new JsonFileStore(StoragePaths.getSharedDir(), "wifidown");
        BroadcastDispatcher.getInstance().register(this, ConnectivityManager.CONNECTIVITY_ACTION);
        resumeWaitingTasks();
    }


    private static volatile WifiDownloadManager instance;


    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they can return it.
     */
    public static WifiDownloadManager getInstance() {
        if (instance == null) {
            synchronized (WifiDownloadManager.class) {
                if (instance == null) {
                    instance = new WifiDownloadManager();
                }
            }
        }
        return instance;
    }

    public static final class DownloadTask {

        public String url;

        public String key;

        public String fileDir;

        public String fileName;

        public String fileMD5;

        public DownloadTask(String url, String fileDir, String fileName, String key) {
            this.url = url;
            this.key = key;
            this.fileDir = fileDir;
            this.fileName = fileName;
        }

        public DownloadTask(String url, String fileDir, String fileName, String key, String fileMD5) {
            this(url, fileDir, fileName, key);
            this.fileMD5 = fileMD5;
        }

        /**
         * Rebuilds a task from its queued JSON; absent fields come back as empty strings from
         * optString, and an empty fileMD5 skips the digest check.
         */
        public DownloadTask(JSONObject jsonObject) {
            this.url = jsonObject.optString("url");
            this.key = jsonObject.optString("key");
            this.fileDir = jsonObject.optString("fileDir");
            this.fileName = jsonObject.optString("fileName");
            this.fileMD5 = jsonObject.optString("fileMD5");
        }
    }

    /**
     * 下载任务
     */
    public synchronized void enqueue(DownloadTask task, final DownloadListener listener) {
        // On Wi-Fi the caller's listener is attached; otherwise only the task fields are saved, so
        // a queued task later downloads without notifying it.
        if (NetworkUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            Downloader.getInstance().download(task.url, task.fileDir, task.fileName, task.key, new DownloadCallback(task.fileMD5, listener));
            AppLog.logInfo("addTask download now");
        } else {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "url", task.url);
            JsonUtils.put(jsonObject, "key", task.key);
            JsonUtils.put(jsonObject, "fileDir", task.fileDir);
            JsonUtils.put(jsonObject, "fileName", task.fileName);
            JsonUtils.put(jsonObject, "fileMD5", task.fileMD5);
            downloadQueue.put(jsonObject.toString(), "");
            downloadQueue.flush();

            AppLog.logInfo("addTask waiting for wifi");
        }
    }

    private synchronized void resumeWaitingTasks() {
        // Each call submits a new WaitingListTask to the thread pool.
        ThreadPool.getInstance().execute(new WaitingListTask(this, "waitingDown"));
    }

    @Override
    public final void onReceive(ReceiverContext context, ReceiverIntent receiverIntent) {
        // Any connectivity change, not only a switch to Wi-Fi, triggers a check; the task itself
        // tests for Wi-Fi.
        if (receiverIntent.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            resumeWaitingTasks();
        }
    }

    @Override
    public final boolean isNetworkRequired() {
        return false;
    }

    /**
     * Wraps a download with an optional caller listener and an expected MD5; the listener may be
     * null.
     */
    static final class DownloadCallback implements DownloadListener {

        private DownloadListener callback;
        private String md5;

        public DownloadCallback(String md5) {
            this.md5 = md5;
        }

        public DownloadCallback(String md5, DownloadListener callback) {
            this.md5 = md5;
            this.callback = callback;
        }

        @Override
        public final void onDownloadSuccess(String url, File file) {
            // The caller hears of success before the digest check, so it may get a file that is
            // deleted just after.
            if (null != callback) {
                callback.onDownloadSuccess(url, file);
            }

            // A file whose MD5 does not match is deleted; errors from the check are printed and
            // the file kept.
            if (!TextUtils.isEmpty(md5)) {
                try {
                    if (!FileUtils.checkMd5(file, md5)) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onDownloadFailed(String url, String errorMsg) {
            if (null != callback) {
                callback.onDownloadFailed(url, errorMsg);
            }
        }
    }
}
