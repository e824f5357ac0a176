/*
 * Asks SelfDownloadManager to reread tasks on every broadcast it gets, telling it whether the
 * broadcast was a connectivity change.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化及定时重试等广播: 重新检查下载任务
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SelfDownloadManager.updateFromProvider(context, "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()));
    }
}
