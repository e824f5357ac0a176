package com.ak.torch.videoplayer;

import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.provider.AdProvider;

/**
 * The cached video ads: a bean kept by {@link AdBeanCache}, wrapped again by its platform (action
 * 102014).
 */
public final class VideoCacheManager {
    private VideoCacheManager() {
    }

    public static AdEventHandler get(String key) {
        BaseAd bean = AdBeanCache.get(key);
        // null when nothing is cached under the key.
        if (bean == null) return null;
        // The cast expects the provider to return an AdController for action 102014; any other
        // type throws ClassCastException.
        return ((AdController) AdProvider.getInstance().create(102014, bean.getTorchInfo().getAdType(), bean)).getAdSource();
    }
}
