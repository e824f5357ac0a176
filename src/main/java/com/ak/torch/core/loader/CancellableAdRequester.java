package com.ak.torch.core.loader;

/** A request that can be cancelled: after {@link #cancel()} it answers nothing. */
public interface CancellableAdRequester extends AdRequester {
    void cancel();
}
