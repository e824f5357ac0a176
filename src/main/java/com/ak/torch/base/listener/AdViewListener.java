package com.ak.torch.base.listener;

/** The host's listener of a view ad: loaded, failed, shown, closed, clicked. */
public interface AdViewListener extends TorchAdViewLoaderListener {
}
