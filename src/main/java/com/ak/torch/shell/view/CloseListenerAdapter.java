/*
 * Wraps a TorchAd.CloseListener as a Dispatcher that calls onClose only for code 77602 and returns
 * null for every call.
 */
package com.ak.torch.shell.view;

import com.ak.torch.api.bridge.Dispatcher;

public final class CloseListenerAdapter implements Dispatcher {

    private TorchAd.CloseListener closeListener;

    public CloseListenerAdapter(TorchAd.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public final Object dispatch(int eCode, Object... args) {
        if (closeListener != null && eCode == 77602) {
            closeListener.onClose();
        }

        return null;
    }
}
