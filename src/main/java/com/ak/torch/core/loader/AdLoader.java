/*
 * Two-method contract, load and destroy, with no arguments or results.
 */
package com.ak.torch.core.loader;

public interface AdLoader {
    void load();

    void destroy();
}
