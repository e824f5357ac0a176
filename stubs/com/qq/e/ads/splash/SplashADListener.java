/* Stand-in for the Tencent GDT ad SDK (com.qq.e), not that SDK: the splash ad callbacks. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADExposure();

    void onADTick(long millisLeft);

    void onADDismissed();

    void onNoAD(AdError error);

    void onADClicked();
}
