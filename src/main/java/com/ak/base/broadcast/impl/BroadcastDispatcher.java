/*
 * Registers a fresh receiver on the application context for each callback and action, so
 * AppContext.init must have run first. Each broadcast reaches the callback wrapped as
 * ReceiverContext and ReceiverIntent.
 */
package com.ak.base.broadcast.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ak.base.app.AppContext;
import com.ak.base.broadcast.api.ReceiverCallback;
import com.ak.base.broadcast.api.ReceiverContext;
import com.ak.base.broadcast.api.ReceiverIntent;
import com.ak.base.util.NetworkUtils;

/**
 * Registers SDK callbacks for broadcast actions on the application context.
 */
public final class BroadcastDispatcher {
    private static final BroadcastDispatcher INSTANCE = new BroadcastDispatcher();

    private BroadcastDispatcher() {
    }

    public static BroadcastDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Every call adds another receiver, so registering the same callback twice makes it receive
     * each broadcast twice.
     */
    public void register(final ReceiverCallback callback, String action) {
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getNetworkType gives -1 while offline, so a network-bound callback simply drops
                // that broadcast.
                if (callback.isNetworkRequired() && NetworkUtils.getNetworkType() < 0) return;
                callback.onReceive(new ReceiverContext(context), new ReceiverIntent(intent));
            }
        }, new IntentFilter(action));
    }
}
