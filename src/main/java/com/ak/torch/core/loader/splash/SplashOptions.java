package com.ak.torch.core.loader.splash;

import com.ak.torch.core.loader.LoaderOptions;

/**
 * Options for a splash ad load; setters return this so calls can be chained.
 */
public interface SplashOptions extends LoaderOptions {

    //开屏模式
    public int MODE_DEFAULT = 0;

    public int MODE_ALTERNATE = 1;

    /***
     * 设置广告类型
     * <p/>
     * {@link #MODE_DEFAULT}
     * {@link #MODE_ALTERNATE}
     */
    SplashOptions setAdType(int mode);

    /***
     * 设置SplashAd展示超时时间
     *
     * @param timeout 毫秒
     */
    SplashOptions setTimeout(long timeout);
}
