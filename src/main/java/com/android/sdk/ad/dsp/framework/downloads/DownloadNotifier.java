/*
 * Keeps one ongoing notification that counts downloads which are running (status 192) and not
 * hidden. It cancels the notification when that count is zero. Each update recounts from the
 * collection passed in, so callers must pass every current task, not just the changed ones.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.sdk.ad.dsp.framework.downloads.database.DownloadInfo;

import java.util.Collection;

/**
 * 通知栏: 显示正在下载的任务数
 */
public class DownloadNotifier {

    private static final String CHANNEL_ID = "dsp_download";
    private static final int NOTIFICATION_ID = 0x2710;

    private final Context context;

    public DownloadNotifier(Context context, DownloadDelegate delegate) {
        this.context = context.getApplicationContext();
    }

    public void update(Collection<DownloadInfo> downloads) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        int running = 0;
        for (DownloadInfo download : downloads) {
            // Hidden tasks are left out of the count, so silent downloads never show in it.
            if (download.status == 192 && download.notifyMode != DownloadManager.Request.VISIBILITY_HIDDEN) {
                running++;
            }
        }
        if (running == 0) {
            // Cancelling the fixed Id removes any notification left by an earlier update.
            nm.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required. Creating a channel that already exists does
            // not add a second one, so doing it on every update is harmless.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载" + running + "个应用")
                .setOngoing(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
