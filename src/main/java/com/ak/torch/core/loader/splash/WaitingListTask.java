/*
 * Periodic task that drains the persisted download queue once the device is on Wi-Fi. Each stored
 * key is a JSON description of a download; resumeWaiting rebuilds a DownloadTask from it and
 * starts the download with an MD5-only callback. WifiDownloadManager creates it when it starts and
 * on each connectivity change.
 */
package com.ak.torch.core.loader.splash;

import android.net.ConnectivityManager;

import com.ak.base.log.AppLog;
import com.ak.base.task.PeriodicTask;
import com.ak.base.util.NetworkUtils;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.download.Downloader;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class WaitingListTask extends PeriodicTask {

    private WifiDownloadManager manager;
    WaitingListTask(WifiDownloadManager manager, String taskName) {
        super(taskName, 1000L);
        this.manager=manager;
    }

    @Override
    protected final void resumeWaiting() {
        // Off Wi-Fi the queue is left untouched for a later run.
        if (NetworkUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            Iterator<String> iter = manager.downloadQueue.getAll().keys();
            manager.downloadQueue.clear();
            AppLog.logInfo("startWaitingList..");
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    // Restarted downloads carry no caller listener, since enqueue never stored
                    // one.
                    WifiDownloadManager.DownloadTask task = new WifiDownloadManager.DownloadTask(new JSONObject(key));
                    Downloader.getInstance().download(task.url, task.fileDir, task.fileName, task.key, new WifiDownloadManager.DownloadCallback(task.fileMD5));
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    protected final String getTaskName() {
        return StoragePaths.getSingleDir();
    }
}
