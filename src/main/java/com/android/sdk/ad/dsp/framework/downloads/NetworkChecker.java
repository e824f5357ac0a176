/*
 * Reports whether any connected network exists, based on the delegate's active network type being
 * non-null.
 */
package com.android.sdk.ad.dsp.framework.downloads;

/**
 * 下载前的网络检查
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(DownloadDelegate delegate) {
        return delegate.getActiveNetworkType() != null;
    }
}
