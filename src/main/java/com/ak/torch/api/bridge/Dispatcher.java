package com.ak.torch.api.bridge;

/** One end of the bridge between the host side and the SDK core: an action code with arguments. */
public interface Dispatcher {
    /**
     * Both ends must agree on what each code means and which args it takes.
     */
    Object dispatch(int code, Object... args);
}
