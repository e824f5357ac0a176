/*
 * Builds a video player for a cached ad on action 103004 after checking, in order, that an event
 * handler, a non-empty video path, the local video file when the path is local, and the ad bean
 * all exist. Each missing piece logs a warning and returns null, as does any Throwable thrown
 * inside those checks, so the caller gets a player or null. Both caches are looked up with the
 * same ad id string and must each hold an entry for it.
 */
package com.ak.torch.adloader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.AppLog;
import com.ak.torch.api.bridge.Dispatcher;
import com.ak.torch.base.listener.AdEventHandler;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.videoplayer.VideoCacheManager;
import com.ak.torch.videoplayer.VideoConstants;
import com.ak.torch.videoplayer.VideoPlayer;

import java.io.File;
import java.net.URI;

public class VideoPlayerFactory implements Dispatcher {
    private VideoPlayerFactory() {
    }

    private static volatile VideoPlayerFactory instance;

    /**
     * Same double-checked locking as the volatile field needs: the inner check under the class
     * lock keeps two racing threads from creating two instances.
     */
    public static VideoPlayerFactory getInstance() {
        if (null == instance) {
            synchronized (VideoPlayerFactory.class) {
                if (null == instance) {
                    instance = new VideoPlayerFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int action, Object... args) {
        // Read before the switch and outside the try, so every action, unknown ones included,
        // needs at least three arguments with a non-null Boolean at index 2, or it throws to the
        // caller.
        String adid = (String) args[1];
        boolean isVertical = (boolean) args[2];

        switch (action) {
            case 103004:
                try {
                    AdEventHandler adEventHandler = VideoCacheManager.get(adid);
                    if (adEventHandler == null) {
                        AppLog.warn("the key:" + adid + " no ad cache");
                        return null;
                    }
                    String videoPath = adEventHandler.getReportJson().optString(VideoConstants.KEY_VIDEO_PATH, "");
                    if (TextUtils.isEmpty(videoPath)) {
                        AppLog.warn("the key:" + adid + " no video");
                        return null;
                    }
                    // Only paths with the local-file prefix are checked on disk; any other path is
                    // passed on unchecked. A malformed path makes URI.create throw, which the
                    // catch below turns into null.
                    if (videoPath.startsWith(VideoConstants.LOCAL_FILE_PREFIX)) {
                        File file = new File(URI.create(videoPath));
                        if (!file.exists()) {
                            AppLog.warn("the key:" + adid + "no video file\n" + videoPath);
                            return null;
                        }
                    }
                    BaseAd baseAd = AdBeanCache.get(adid);
                    if (baseAd == null) {
                        AppLog.warn("the key:" + adid + " no bean cache");
                        return null;
                    }
                    // The duration comes from the bean's config; a null config throws here and the
                    // catch returns null.
                    return new VideoPlayer((Activity) args[0], adEventHandler, isVertical, baseAd.getConfig().getDuration());

                } catch (Throwable throwable) {
                    AppLog.warn("the key:" + adid + " exception\n" + Log.getStackTraceString(throwable));
                    return null;
                }
        }
        return null;
    }
}
