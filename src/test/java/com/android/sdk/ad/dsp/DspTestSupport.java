package com.android.sdk.ad.dsp;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.framework.util.CryptoUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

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
        // Each entry is a class name and its static singleton field. They are set to null so that
        // getInstance builds them again for this test's Application; renaming a field makes this
        // throw NoSuchFieldException.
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
                {"com.android.sdk.ad.dsp.framework.downloads.SelfDownloadManager", "sInstance"},
                {"com.android.sdk.ad.dsp.core.common.AdDisplayController", "instance"},
                {"com.android.sdk.ad.dsp.core.interstitial.InterstitialAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.banner.BannerAdManager", "instance"},
                {"com.android.sdk.ad.dsp.core.splash.SplashManager", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The registry flag is reset as well, so registering happens again on the new engine.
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
        // Ten seconds at most, after which the assertion below fails the test.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Runs the tasks posted to the main looper; the sleep gives background threads time to
            // post more.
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
        // An id that is not in the file is a test error, not a missing config.
        throw new IllegalArgumentException(configId);
    }

    /** The last request ("METHOD /path?query body") the stand-in received whose path starts with the prefix. */
    public static String last(String pathPrefix) {
        List<String> requests = StandInServer.requests();
        // Searches from the newest request and stops at seen, so requests from earlier tests never
        // match.
        for (int i = requests.size() - 1; i >= seen; i--) {
            // The text after the first space is the path with its query, so the prefix may include
            // query parameters.
            if (requests.get(i).substring(requests.get(i).indexOf(' ') + 1).startsWith(pathPrefix)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request to " + pathPrefix);
    }

    /** The decrypted "data" of the last encrypted form the stand-in received on the path. */
    public static JSONObject sentData(String pathPrefix) throws Exception {
        // The third part of the request is the form body; its data field is decrypted and read as
        // JSON.
        return new JSONObject(CryptoUtils.decrypt(StandInServer.parse(last(pathPrefix).split(" ", 3)[2]).get("data")));
    }

    /** Gives the device an Android id, a subscriber id (IMSI), a carrier and a Wi-Fi MAC address, each distinct. */
    public static void fakeDevice(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSubscriberId("460001234567890");
        phone.setNetworkOperatorName("CMCC");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
    }

    /** Requests the stand-in received whose path starts with the prefix. */
    public static long count(String pathPrefix) {
        List<String> requests = StandInServer.requests();
        // Counts only the requests made since this test's engine started.
        return requests.subList(seen, requests.size()).stream().filter(r -> r.substring(r.indexOf(' ') + 1).startsWith(pathPrefix)).count();
    }
}
