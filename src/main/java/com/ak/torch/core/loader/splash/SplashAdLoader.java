/*
 * Runs one splash ad load against a timeout. loadSplash registers an unset flag under the request
 * id, posts a TimerStarter and starts a SplashLoadTask. Success, failure and TimeoutTask each call
 * tryMarkRequested, so only the first of them reports cost and notifies the listener.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppContext;
import com.ak.base.util.TimeUtils;
import com.ak.torch.base.config.PlatformSupport;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdTracker;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.config.remote.ConfigCenter;
import com.ak.torch.core.loader.CancellableAdRequester;
import com.ak.torch.core.report.TrackingBuilder;
import com.ak.torch.shell.adspace.AdSpace;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdLoader implements SplashOptions {

    private long startTime;
    int adType = MODE_DEFAULT;
    long timeoutMillis = 3000L; //默认3秒

    private AdSpace adSpace;
    private Map<String, AtomicBoolean> requestStates = new HashMap<String, AtomicBoolean>();
    LoadListener<ExtendedAdController> listener;
    CancellableAdRequester adLoader;
    Timer timer;

    public SplashAdLoader(AdSpace adSpace, LoadListener<ExtendedAdController> listener) {
        this.listener = listener;
        this.adSpace = adSpace;
        this.startTime = TimeUtils.now();
    }

    @Override
    public final void loadSplash() {
        AdRequest adRequest = new AdRequest(7)
                .withAdInfo(adSpace)
                .withMaxCount(5);

        // Any mode other than MODE_ALTERNATE, MODE_DEFAULT included, uses the reward platform
        // list.
        if (adType == MODE_ALTERNATE) {
            adRequest.withPlatforms(PlatformSupport.getPopupPlatforms());
        } else {
            adRequest.withPlatforms(PlatformSupport.getRewardPlatforms());
        }

        final String requestKey = adRequest.getRequestId();
        // Registered before the timer and task start, since tryMarkRequested would throw on an id
        // with no flag.
        requestStates.put(adRequest.getRequestId(), new AtomicBoolean(false));

        AppContext.post(new TimerStarter(this, requestKey));

        SplashLoadTask task = new SplashLoadTask(this, adRequest);
        task.start();
    }

    /**
     * Returns true only for the first caller per key.
     */
    boolean tryMarkRequested(String key) {
        return requestStates.get(key).compareAndSet(false, true);
    }

    @Override
    public final SplashOptions setAdType(final int mode) {
        this.adType = mode;
        return this;
    }

    @Override
    public final SplashOptions setTimeout(long timeoutMillis) {
        //开屏超时时间
        if (timeoutMillis < 200) {
            this.timeoutMillis = 150;
        } else {
            this.timeoutMillis = timeoutMillis - 50;
        }

        return this;
    }

    @Override
    public final void destroy() {

    }

    final void reportSplashCost(boolean success, AdTracker tracker) {
        // Sent only when the remote flag splash_cost is on; elapsed time counts from construction,
        // not from loadSplash.
        if (ConfigCenter.getBoolean("splash_cost", false)) {
            if (tracker != null) {
                new TrackingBuilder(tracker, 100, 0, 0)
                        .setCacheType(tracker.getCacheType())
                        .setSplashStatus(success, startTime, TimeUtils.now())
                        .send();
            } else {
                new TrackingBuilder(adSpace.getAdSpaceId())
                        .setSplashStatus(success, startTime, TimeUtils.now())
                        .send();
            }
        }
    }
}
