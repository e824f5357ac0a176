/*
 * Groups an AdInfo with a handler, a controller, a title and a tag, all held in public fields.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.listener.AdInfo;
import com.ak.torch.base.listener.AdEventHandler;

/**
 * 广告会话对象
 *
 */

public final class AdSession {
    public AdInfo info;
    public AdEventHandler adSource;
    public AdController nativeAd;
    public String title;
    public Object tag;

    public AdSession(AdInfo adInfo) {
        this.info = adInfo;
    }

    /**
     * 获取子标题
     *
     * @return 子标题
     */
    public final String getTitle() {
        // While nativeAd is set, the stored title is ignored and the controller's getSubtitle
        // result, the deep link or "-1", is returned.
        if (nativeAd != null) {
            return nativeAd.getSubtitle();
        } else {
            return title;
        }
    }
}
