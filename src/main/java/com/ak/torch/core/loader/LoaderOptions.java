/*
 * Two-method contract, loadSplash and destroy, with no arguments or results.
 */
package com.ak.torch.core.loader;

public interface LoaderOptions {
    void loadSplash();

    void destroy();
}
