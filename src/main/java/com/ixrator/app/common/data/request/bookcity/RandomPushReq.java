package com.ixrator.app.common.data.request.bookcity;

/** A random book other than repeatBookId. */
public class RandomPushReq {
    /**
     * Stays 0 until set.
     */
    private long repeatBookId;

    public void setRepeatBookId(long repeatBookId) {
        this.repeatBookId = repeatBookId;
    }
}
