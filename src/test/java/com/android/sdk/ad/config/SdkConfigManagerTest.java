package com.android.sdk.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The SDK rotation: the next SDK per ad type and the slot config chosen for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigManagerTest {
    /**
     * The config endpoint, shared by the route that serve installs, the refusal route in the last
     * test and the reset in tearDown.
     */
    private static final String PATH = "/ps/getSdkOnlineMediaPkgConfig.do";

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Routes the config path to null after each test, replacing whatever handler serve or a
        // test put there.
        StandInServer.route(PATH, null);
    }

    /** Has the config server answer with these configs (JSON objects) and fetches them. */
    public static void serve(Application app, String... configs) throws InterruptedException {
        // The handler ignores path, query and body and joins the configs with commas inside one
        // array. For example, two configs give {"configs":[{...},{...}]}, and no configs give an
        // empty array.
        StandInServer.route(PATH, (path, query, body) ->
                "{\"status\":\"ok\",\"data\":{\"configs\":[" + String.join(",", configs) + "]}}");
        fetch(app);
    }

    /**
     * Builds one server config with slotId as both configid and adsoltid and a fixed appId. For
     * example, config("SDK_0001", 3, 1, "gdt-splash", "") yields adsoltid gdt-splash with an empty
     * slotFlag.
     */
    public static String config(String sdkId, int adType, int renderType, String slotId, String slotFlag) {
        return "{\"configid\":\"" + slotId + "\",\"sdkId\":\"" + sdkId + "\",\"adType\":" + adType + ",\"renderType\":"
                + renderType + ",\"appId\":\"app\",\"adsoltid\":\"" + slotId + "\",\"slotFlag\":\"" + slotFlag + "\"}";
    }

    private static void fetch(Application app) throws InterruptedException {
        // Taking the count before the call lets the wait tell this fetch's answer from answers
        // already logged in the same test.
        long before = answers();
        SdkConfigManager.fetchConfigs(app);
        awaitAnswers(before);
    }

    /** Answers of the config server that reached the config manager (it logs each one first). */
    public static long answers() {
        // Counts AdSdk log lines whose message starts with the manager's completion text, so each
        // answer it received adds one.
        return ShadowLog.getLogsForTag("AdSdk").stream().filter(l -> l.msg.startsWith("<配置>请求SDK广告配置信息完成")).count();
    }

    /** Waits until the config manager has got more answers than before and handled them. */
    public static void awaitAnswers(long before) throws InterruptedException {
        // Both conditions are needed. The log line appears first, and then the wait holds until no
        // thread runs code whose class name starts with SdkConfigManager plus "$". Without the
        // second check, assertions could read the configs before the answer is handled.
        DspTestSupport.await(() -> answers() > before && Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(f -> f.getClassName().startsWith(SdkConfigManager.class.getName() + "$")));
    }

    @Test
    public void nextSdkId_rotatesEachAdTypeThroughItsNetworks() {
        // Each expected string is one full cycle for an ad type, with the first id at both ends.
        // Types 3 and 4 start at SDK_0002, and every shown type passes through SDK_0001 and
        // SDK_0003.
        assertEquals("SDK_0001 SDK_0003 SDK_0004 SDK_0005 SDK_0001", walk(1));
        assertEquals("SDK_0001 SDK_0003 SDK_0005 SDK_0001", walk(2));
        assertEquals("SDK_0002 SDK_0001 SDK_0003 SDK_0004 SDK_0005 SDK_0002", walk(3));
        assertEquals("SDK_0002 SDK_0001 SDK_0003 SDK_0004 SDK_0005 SDK_0002", walk(4));
        assertEquals("SDK_0001 SDK_0003 SDK_0001", walk(5));
        // Ad type 6 has no rotation, so even a known id yields the empty id.
        assertEquals("", SdkConfigManager.nextSdkId("SDK_0001", 6));
    }

    /**
     * Starts from the empty id, which gives the type's first SDK, then follows nextSdkId until
     * that first id comes back. The loop ends only because every rotation tested returns to its
     * start.
     */
    private static String walk(int adType) {
        String first = SdkConfigManager.nextSdkId("", adType);
        StringBuilder out = new StringBuilder(first);
        String id = first;
        do {
            id = SdkConfigManager.nextSdkId(id, adType);
            out.append(' ').append(id);
        } while (!id.equals(first));
        return out.toString();
    }

    @Test
    public void getConfig_fallsBackAlongTheRotationToTheDspDefault() throws Exception {
        // Only SDK_0001 has a splash (type 3) config. SDK_0002 therefore gets SDK_0001's
        // gdt-splash, the next id in the type-3 rotation. SDK_0003 moves on past SDK_0004 to a DSP
        // default under SDK_0005 that carries the requested ad type and the book id as slotFlag.
        serve(app, config("SDK_0001", 3, 1, "gdt-splash", ""));
        assertEquals("gdt-splash", SdkConfigManager.getConfig(app, "SDK_0002", 3, null).getAdsSlotId());
        ConfigItem dsp = SdkConfigManager.getConfig(app, "SDK_0003", 3, "book-1");
        assertEquals("SDK_0005 3 book-1", dsp.getSdkId() + " " + dsp.getAdType() + " " + dsp.getSlotFlag());
        // An empty current id gives no config at all, not the first of the rotation.
        assertNull(SdkConfigManager.getConfig(app, "", 3, null));
        // an id outside the reward rotation, and an ad type without one, end with no config
        assertNull(SdkConfigManager.getConfig(app, "SDK_0002", 5, null));
        assertNull(SdkConfigManager.getConfig(app, "SDK_0001", 6, null));
    }

    @Test
    public void getConfig_matchesTheBookAndTheServersAdTypes() throws Exception {
        // The server stores the book slot under ad type 5 and the reward slot under 6. The queries
        // below use 4 and 5, so the expected results show the lookup mapping each query type onto
        // the server's type.
        serve(app, config("SDK_0001", 5, 1, "gdt-book-1", "book-1"), config("SDK_0001", 6, 1, "gdt-reward", ""));
        assertEquals("gdt-book-1", SdkConfigManager.getConfig(app, "SDK_0001", 4, "book-1").getAdsSlotId());
        // book-2 matches no slotFlag, so the lookup falls through to the SDK_0005 DSP default.
        assertEquals("SDK_0005", SdkConfigManager.getConfig(app, "SDK_0001", 4, "book-2").getSdkId());
        assertEquals("gdt-reward", SdkConfigManager.getConfig(app, "SDK_0001", 5, null).getAdsSlotId());
    }

    @Test
    public void fetchConfigs_keepsTheLastConfigWhenTheServerRefuses() throws Exception {
        serve(app, config("SDK_0001", 1, 1, "gdt-banner", ""));
        // Replaces the route after serve, so the next fetch gets a non-ok status while the earlier
        // gdt-banner config is still held.
        StandInServer.route(PATH, (path, query, body) -> "{\"status\":\"error\"}");
        // The fetch still waits for the logged answer, so the assertion runs after the refusal has
        // been handled.
        fetch(app);
        assertEquals("gdt-banner", SdkConfigManager.getConfig(app, "SDK_0001", 1, null).getAdsSlotId());
    }
}
