/*
 * Static entry point that forwards to the DspAdManager singleton. init triggers its poll, and load
 * passes the container, group and ad type to its showAd, which answers through AdLoadListener.
 */
package com.android.sdk.ad.dsp.core;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * DSP广告加载入口: 按广告类型加载广告并展示到容器中
 */
public class AdLoader {

    /**
     * 加载结果回调. data中"zzAdEntity"为展示的广告(ZZAdEntity), "msg"为说明.
     */
    public interface AdLoadListener {
        void onLoadSuccess(String configId, Bundle data);

        void onLoadFailure(String configId, Bundle data);
    }

    /** 预加载: 刷新过期的Dsp配置并上传统计数据 */
    public static void init() {
        DspAdManager.getInstance().poll();
    }

    /**
     * @param adType 1横幅 2插屏 3开屏 4信息流
     */
    public static void load(RelativeLayout container, int groupType, long groupId, int adType, AdLoadListener listener) {
        DspAdManager.getInstance().showAd(container, groupType, groupId, adType, listener);
    }
}
