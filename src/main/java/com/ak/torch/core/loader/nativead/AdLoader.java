package com.ak.torch.core.loader.nativead;

import java.util.HashSet;

/**
 * A native ad request: configure with load(), send with start(); destroy() drops the answer.
 */
public interface AdLoader {
    /** The page the ads will show on and the ad ids not to serve again (either may be null). */
    void load(String pageUrl, HashSet<String> filterIds);

    /**
     * load must come before start for its settings to apply.
     */
    void start();

    void destroy();
}
