/*
 * Stand-in for the Torch "Ak" ad platform, not that platform: splash preloading. The ad space's
 * next splash ad is fetched now and kept in the SDK's ad cache under the ad space id.
 */
package com.ak.torch.plak.ads.preload;

import com.ak.base.log.AppLog;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdStrategy;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.plak.ads.req.SplashAdapter2;
import com.ak.torch.shell.adspace.AdSpace;

import java.io.IOException;

public final class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    /** selfControl: the platform also preloads by itself later; the stand-in preloads once. */
    public void preload(final AdSpace adSpace, boolean selfControl) {
        AdRequest request = new AdRequest(7).withAdInfo(adSpace).withMaxCount(1)
                .withPlatforms(PlatformSupport.getSplashPlatforms()).withStrategy(new AdStrategy(1, 1));
        new SplashAdapter2(request, new AdLoadListener<ExtendedAdController>() {
            @Override
            public void onSuccess(Result<ExtendedAdController> result) {
                try {
                    AdBeanCache.save(adSpace.getAdSpaceId(), result.data.getAdSource().getBaseAd(), 3);
                } catch (IOException e) {
                    AppLog.error(e);
                }
            }

            @Override
            public void onError(int platform, boolean cancelled, int code, String message) {
                AppLog.warn("preload failed: " + message);
            }
        }).request();
    }
}
