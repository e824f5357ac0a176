package com.android.sdk.ad.dsp;

import android.app.Application;
import android.os.Looper;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh DSP module on the stand-in server (the module keeps process-wide singletons,
 * which are cleared between tests), and waiting for background work.
 */
public final class DspTestSupport {

    /** Requests the stand-in had received before this test's engine started (other tests share it). */
    private static int seen;

    private DspTestSupport() {
    }

    /** Clears the singletons, starts the stand-in and initialises the engine on the test's Application. */
    public static Application freshEngine() throws Exception {
        for (String[] field : new String[][]{
                {"com.android.sdk.ad.dsp.DspAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.DspAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.common.config.DspConfigLoader", "instance"},
                {"com.android.sdk.ad.dsp.core.common.upload.StatUploader", "instance"},
                {"com.android.sdk.ad.dsp.core.common.database.adinfo.StatisticsDao", "INSTANCE"},
                {"com.android.sdk.ad.dsp.core.common.database.adinfo.LogInfoDao", "INSTANCE"},
                {"com.android.sdk.ad.dsp.core.common.database.adinfo.AdInfoDao", "instance"},
                {"com.android.sdk.ad.dsp.core.common.database.adinfo.TrackInfoDao", "INSTANCE"},
                {"com.android.sdk.ad.dsp.core.common.download.AppDownloadManager", "instance"},
                {"com.android.sdk.ad.dsp.framework.downloads.DownloadManager2", "sInstance"},
                {"com.android.sdk.ad.dsp.core.common.AdDisplayController", "instance"},
                {"com.android.sdk.ad.dsp.core.interstitial.InterstitialAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.banner.BannerAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.splash.SplashManager", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field registered = Class.forName("com.android.sdk.ad.dsp.core.common.openlistener.OpenListenerRegistry").getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(null, false);
        StandInServer.start();
        seen = StandInServer.requests().size();
        Application app = RuntimeEnvironment.getApplication();
        com.android.sdk.ad.dsp.core.DspAdManager.getInstance().init(app);
        return app;
    }

    /** Runs the main looper until the condition holds (background work posts results to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The config of the given id from the stand-in's data file. */
    public static DspConfigInfo config(String configId) throws Exception {
        try (java.io.InputStream in = StandInServer.class.getResourceAsStream("routes-ad.json")) {
            JSONObject all = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            org.json.JSONArray confs = all.getJSONObject("/ps/getDspConfigOnline.do").getJSONArray("dspConfs");
            for (int i = 0; i < confs.length(); i++) {
                if (confs.getJSONObject(i).getString("configId").equals(configId)) {
                    return DspConfigInfo.fromJson(confs.getJSONObject(i));
                }
            }
        }
        throw new IllegalArgumentException(configId);
    }

    /** Requests the stand-in received whose path starts with the prefix. */
    public static long count(String pathPrefix) {
        List<String> requests = StandInServer.requests();
        return requests.subList(seen, requests.size()).stream().filter(r -> r.substring(r.indexOf(' ') + 1).startsWith(pathPrefix)).count();
    }
}
