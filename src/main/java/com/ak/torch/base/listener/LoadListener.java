/*
 * A load's outcome: its result, or a failure code and message.
 */
package com.ak.torch.base.listener;

public interface LoadListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
