package com.ak.torch.base.listener;

/** A loaded ad held by a view until it is released. */
public interface AdData {
    void release();
}
