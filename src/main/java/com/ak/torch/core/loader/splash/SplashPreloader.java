/*
 * Contract for preloading splash ads, with a switch for automatic preloading.
 */
package com.ak.torch.core.loader.splash;

public interface SplashPreloader {


    /***
     * 设置预加载
     */
    SplashPreloader setAutoPreload(boolean auto);

    /***
     * 预加载开屏广告
     */
    SplashPreloader preload();

}
