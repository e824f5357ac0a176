package com.ak.base.broadcast.api;

/**
 * Called on the main thread, as receivers registered by BroadcastDispatcher are.
 */
public interface ReceiverCallback {
    void onReceive(ReceiverContext context, ReceiverIntent intent);

    /** Whether the callback is only wanted while a network is connected. */
    boolean isNetworkRequired();
}
