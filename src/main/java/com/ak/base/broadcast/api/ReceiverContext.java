package com.ak.base.broadcast.api;

import android.content.Context;

/** The context a broadcast arrived in. */
public final class ReceiverContext {
    /**
     * The context that onReceive was given, not the SDK's application context.
     */
    public final Context context;

    public ReceiverContext(Context context) {
        this.context = context;
    }
}
