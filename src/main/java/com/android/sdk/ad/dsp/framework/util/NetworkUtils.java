/*
 * Reads the active network from ConnectivityManager and classifies it. getNetworkName maps the
 * code from getNetworkCode to a label, while isNetworkAvailable only checks connectivity. A
 * failure to reach the service is treated as no network.
 */
package com.android.sdk.ad.dsp.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 网络类型: 1 WIFI, 2 2G, 3 3G, 4 4G, 0 未知或无网络 */
    public static int getNetworkCode(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any Wi-Fi connection returns 1 before the subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // An unknown subtype gives 0 even though the network is connected.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            // Any subtype not listed above counts as 3, so HSPA does, and so does a 5G NR subtype.
            default:
                return 3;
        }
    }

    /** 网络名称: wifi/2g/3g/4g/unknown */
    public static String getNetworkName(Context context) {
        switch (getNetworkCode(context)) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "unknown";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            // A null context or missing service throws; the catch below reports it as null.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }
}
