package com.ak.torch.api.bridge;

/**
 * A host-side ad object whose calls go to the core through a dispatcher.
 */
public abstract class AdBase {
    private final Dispatcher dispatcher;

    protected AdBase(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * args reach the dispatcher as one array; a call without args sends an empty array.
     */
    protected final Object invoke(int code, Object... args) {
        return dispatcher.dispatch(code, args);
    }

    protected final Object getOrDefault(Object value, Object defaultValue) {
        return value == null ? defaultValue : value;
    }
}
