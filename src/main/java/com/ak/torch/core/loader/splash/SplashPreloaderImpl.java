/*
 * Holds an ad space and an auto-preload switch and hands both to AdProvider when preload is
 * called.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.provider.AdProvider;
import com.ak.torch.shell.adspace.AdSpace;

public final class SplashPreloaderImpl implements SplashPreloader {

    private boolean autoPreload = true; //本地的要不要默认去加载

    private AdSpace adSpace;

    public SplashPreloaderImpl(AdSpace adSpace) {
        this.adSpace = adSpace;
    }

    @Override
    public final SplashPreloader preload() {
        // The switch is read at call time, so setAutoPreload must come before preload to take
        // effect.
        AdProvider.getInstance().create(102011, adSpace, autoPreload);
        return this;
    }

    @Override
    public final SplashPreloader setAutoPreload(boolean auto) {
        this.autoPreload = auto;
        return this;
    }
}
