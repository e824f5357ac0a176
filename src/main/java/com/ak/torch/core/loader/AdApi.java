/*
 * Two-method contract, loadAd and destroy, with no arguments or results.
 */
package com.ak.torch.core.loader;

public interface AdApi {
    void loadAd();

    void destroy();
}
