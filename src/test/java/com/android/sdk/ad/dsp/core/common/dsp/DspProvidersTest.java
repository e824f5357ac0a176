/*
 * Drives each DSP ad loader through one full round trip against the test server. Before each test,
 * a fresh engine and device profile are prepared. The load helper then hands a loader a config and
 * blocks until the listener receives an entity. Each test checks the parsed entity fields and also
 * the request the server recorded for that provider's path. Config lookup, recorded requests and
 * the polling wait all come from DspTestSupport.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.app.Application;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.DspAdManager;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.dsp.adview.AdRequestBuilder;
import com.android.sdk.ad.dsp.core.common.dsp.adx.DspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.dsp360.Dsp360Provider;
import com.android.sdk.ad.dsp.core.common.dsp.request.DspRequestAdapter;
import com.android.sdk.ad.dsp.core.common.dsp.request2.AdRequest;
import com.android.sdk.ad.dsp.core.common.dsp.sogou.SogouDsp;
import com.android.sdk.ad.dsp.core.common.dsp.sogou.model.SogouResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each DSP provider builds its request, the stand-in answers with an ad made from it, and the provider parses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspProvidersTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // freshEngine supplies the Application that every test and fakeDevice use, so it has to
        // run first.
        app = DspTestSupport.freshEngine();
        // The device values asserted in the requests below (aid-1, aa:bb:cc:dd:ee:ff,
        // 460001234567890, CMCC) are expected to come from this call, since no test here sets them
        // itself.
        DspTestSupport.fakeDevice(app);
    }

    /** The JSON body of the last request the stand-in received on the path. */
    private static JSONObject sentBody(String path) throws Exception {
        // A recorded request is split on its first two spaces only, so the third part is the rest
        // of the line. For "POST /dsp/360 {...}" that yields the whole {...} body, spaces inside
        // it included.
        return new JSONObject(DspTestSupport.last(path).split(" ", 3)[2]);
    }

    private static ZZAdEntity load(AdLoader loader, DspConfigInfo config) throws Exception {
        // The listener may be called on another thread, so the entity is handed back through an
        // AtomicReference that the polling wait reads.
        final AtomicReference<ZZAdEntity> loaded = new AtomicReference<>();
        loader.loadAdvert(0, 30000, config, new DspAdManager.AdListener() {
            @Override
            public void onLoaded(ZZAdEntity entity) {
                loaded.set(entity);
            }

            @Override
            public void onResourceLoaded(ZZAdEntity entity) {
            }

            @Override
            public void onError(int code) {
                // Any error code is turned into an AssertionError carrying that code.
                throw new AssertionError("error " + code);
            }
        });
        // Polls until onLoaded has stored an entity. onResourceLoaded is ignored, so the helper
        // returns as soon as the entity itself is parsed.
        DspTestSupport.await(() -> loaded.get() != null);
        return loaded.get();
    }

    @Test
    public void dsp360() throws Exception {
        ZZAdEntity ad = load(new Dsp360Provider(), DspTestSupport.config("103"));
        assertEquals("360 ad 360-splash", ad.getTitle());
        assertEquals("adspace type 5", ad.getDesc());
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=720&h=360"));
        assertEquals(1, ad.getActionType());
        assertEquals(61, ad.getViewType());
        assertEquals(1, sentBody("/dsp/360").getJSONObject("device").getInt("screen_orientation")); // portrait
    }

    @Test
    public void adView() throws Exception {
        ZZAdEntity ad = load(new AdRequestBuilder(), DspTestSupport.config("105"));
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=500"));
        assertTrue(ad.getDetailUrl().endsWith("/dsp/landing?ad=adview-adview-app"));
        assertEquals(2, ad.getActionType());
        assertEquals(41, ad.getViewType());
        // The adview request is matched as raw text rather than JSON. The operator code and the
        // IMSI must appear as neighbouring parameters, each closed by & so that a longer value
        // cannot match.
        assertTrue(DspTestSupport.last("/dsp/adview").contains("&nop=46000&imsi=460001234567890&"));
    }

    @Test
    public void iflytek() throws Exception {
        ZZAdEntity ad = load(new DspRequestAdapter(), DspTestSupport.config("101"));
        assertEquals("kdxf ad kdxf-banner", ad.getTitle());
        assertEquals("novel", ad.getDesc());
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=150"));
        assertEquals(2, ad.getActionType());
        assertEquals(21, ad.getViewType());
        JSONObject sent = sentBody("/dsp/kdxf");
        // Five fields are joined with spaces so that one assertion reports them together. The
        // device id aid-1 is expected in the imei field, and orientation is expected as the string
        // 0.
        assertEquals("aid-1 aa:bb:cc:dd:ee:ff CMCC 0 en", sent.getString("imei") + " " + sent.getString("mac") + " "
                + sent.getString("operator") + " " + sent.getString("orientation") + " " + sent.getString("lan"));
        // Density is compared as String.valueOf of the display's float density, so the adapter
        // must send that exact form, for example 1.0 rather than 1.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().density), sent.getString("density"));
    }

    @Test
    public void sogou() throws Exception {
        // The model holds spaces and a plus so that URL encoding can be checked. Mi 9 SE+ must
        // reach both the request and the click link as Mi%209%20SE%2B, with + encoded as %2B
        // rather than read as a space.
        ShadowBuild.setModel("Mi 9 SE+");
        ZZAdEntity ad = load(new SogouDsp(), DspTestSupport.config("104"));
        assertTrue(ad.getTitle().startsWith("sogou ad p1s1"));
        assertTrue(ad.getDetailUrl().contains("/dsp/landing?ad=sogou-p1s1"));
        assertTrue(ad.getDetailUrl().contains("&__requestId=p1s1"));
        assertEquals(1, ad.getEventShowUrlList().size());
        assertEquals(1, ad.getViewType());
        String asked = DspTestSupport.last("/dsp/sogou");
        // The request text is passed as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(asked, asked.contains("model=Mi%209%20SE%2B&") && asked.contains("&deviceId=aid-1&")
                && asked.contains("&mac=aa:bb:cc:dd:ee:ff&imei=aid-1&"));
        String track = ad.getDetailUrl();
        // The tracking macros in the click link must carry the same encoded model, the MAC and the
        // imei, with __imei as the last parameter.
        assertTrue(track, track.contains("__model=Mi%209%20SE%2B&") && track.contains("&__mac=aa:bb:cc:dd:ee:ff&") && track.endsWith("&__imei=aid-1"));
        new SogouResponse().parseResponse(new JSONObject("{\"data\":\"none\"}")); // no ad, no crash
    }

    @Test
    public void qijiAppRowIsADownloadAd() throws Exception {
        // The config is built from JSON rather than by id, so it can carry an empty dspId plus
        // extReqUrl, extPkgName and extAppName. The expected title contains extAppName, and the
        // expected package is extPkgName with .ad appended.
        DspConfigInfo config = DspConfigInfo.fromJson(new JSONObject("{\"configId\":\"201\",\"dspId\":\"\",\"adType\":2,"
                + "\"extReqUrl\":\"http://api.qiji.example/dsp/qiji\",\"extPkgName\":\"com.shuduoduo.xiaoshuo\",\"extAppName\":\"novel\"}"));
        ZZAdEntity ad = load(new AdRequest(), config);
        assertEquals("qiji ad novel", ad.getTitle());
        assertEquals("com.shuduoduo.xiaoshuo.ad", ad.getPackageName());
        assertEquals(3, ad.getActionType());
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=500"));
        // The qiji body nests its device fields under an empty-string key, so getJSONObject("") is
        // needed to reach them.
        JSONObject sent = sentBody("/dsp/qiji").getJSONObject("");
        assertEquals("aid-1 460001234567890 aa:bb:cc:dd:ee:ff", sent.getString("imei") + " " + sent.getString("imsi") + " " + sent.getString("macaddress"));
    }

    @Test
    public void aigao() throws Exception {
        ZZAdEntity ad = load(new DspAdLoader(), DspTestSupport.config("102"));
        assertEquals("aigao ad 102", ad.getTitle());
        assertEquals(4, ad.getActionType());
        assertEquals(41, ad.getViewType());
        assertEquals(1, ad.getEventShowUrlList().size());
        // Unlike the other tests, the aigao body is read through DspTestSupport.sentData, not
        // through the local sentBody split.
        JSONObject sent = DspTestSupport.sentData("/dsp/aigao");
        JSONObject device = sent.getJSONObject("device");
        assertEquals("aid-1 460001234567890 CMCC aa:bb:cc:dd:ee:ff", sent.getString("imei") + " " + sent.getString("imsi") + " "
                + sent.getString("simOp") + " " + device.getString("mac"));
        // dpi is expected to be density times 160, truncated to an int; for example, a density of
        // 1.5 gives 240.
        assertEquals((int) (app.getResources().getDisplayMetrics().density * 160), device.getInt("dpi"));
    }
}
