package com.ak.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ak.base.app.AppContext;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The {@link ConnectivityManager} type of the active network (TYPE_WIFI is 1), or -1 offline. */
    public static int getNetworkType() {
        // Needs ACCESS_NETWORK_STATE; without it, getActiveNetworkInfo throws SecurityException.
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected counts as offline.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
