package com.ak.torch.core.loader;

/** A platform adapter's request; its answer goes to the adapter's {@link AdLoadListener}. */
public interface AdRequester {
    /**
     * The answer arrives later through the listener, not as a return value.
     */
    void request();
}
