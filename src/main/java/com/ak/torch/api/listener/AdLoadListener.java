package com.ak.torch.api.listener;

/** A host listener that the host hands to the core with its "loaded" report. */
public interface AdLoadListener {
}
