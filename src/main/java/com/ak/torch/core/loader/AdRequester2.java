package com.ak.torch.core.loader;

/** A request that can be cancelled: after {@link #cancel()} it answers nothing. */
public interface AdRequester2 extends AdRequester {
    void cancel();
}
