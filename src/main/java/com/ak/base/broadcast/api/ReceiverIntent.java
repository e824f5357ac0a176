/*
 * Wraps an arriving Intent, keeping only its action for callbacks.
 */
package com.ak.base.broadcast.api;

import android.content.Intent;

/** The broadcast that arrived. */
public final class ReceiverIntent {
    public final String action;

    public ReceiverIntent(Intent intent) {
        this.action = intent.getAction();
    }
}
