/*
 * Ad loader that also takes an integer display mode through setMode.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.core.loader.AdLoader;

public interface ModeAwareView extends AdLoader {
    void setMode(int mode);
}
