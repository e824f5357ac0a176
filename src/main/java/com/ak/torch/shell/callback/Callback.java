/*
 * Single-method hook signalling that some work finished, with no result passed back.
 */
package com.ak.torch.shell.callback;

public interface Callback {
    void onDone();
}
