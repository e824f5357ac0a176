/*
 * Adds video checks to AdController by testing whether the handler is also an AdVideo.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.listener.AdVideo;

/**
 * 拓展类，处理信息流的视频广告
 */
public class ExtendedAdController extends AdController {
    /**
     * @param adSource 广告数据源
     */
    public ExtendedAdController(AdEventHandler adSource) {
        super(adSource);
    }

    /**
     * 判断此广告是否是视频广告
     *
     * @return 是或否
     */
    public boolean isVideoAd() {
        // True only when the handler is an AdVideo and its own isValid returns true.
        return (adData instanceof AdVideo) && ((AdVideo) adData).isValid();
    }

    /**
     * 获取视频广告的视频地址
     *
     * @return 视频地址
     */
    public String getVideoUrl() {
        // Returns "" for handlers that are not AdVideo; an AdVideo's source id is returned without
        // a null default.
        return adData instanceof AdVideo ? ((AdVideo) adData).getSourceId() : "";
    }


}
