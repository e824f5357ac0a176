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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each DSP provider builds its request, the stand-in answers with an ad made from it, and the provider parses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspProvidersTest {

    @Before
    public void setUp() throws Exception {
        DspTestSupport.freshEngine();
    }

    private static ZZAdEntity load(AdLoader loader, DspConfigInfo config) throws Exception {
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
                throw new AssertionError("error " + code);
            }
        });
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
    }

    @Test
    public void adView() throws Exception {
        ZZAdEntity ad = load(new AdRequestBuilder(), DspTestSupport.config("105"));
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=500"));
        assertTrue(ad.getDetailUrl().endsWith("/dsp/landing?ad=adview-adview-app"));
        assertEquals(2, ad.getActionType());
        assertEquals(41, ad.getViewType());
    }

    @Test
    public void iflytek() throws Exception {
        ZZAdEntity ad = load(new DspRequestAdapter(), DspTestSupport.config("101"));
        assertEquals("kdxf ad kdxf-banner", ad.getTitle());
        assertEquals("novel", ad.getDesc());
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=150"));
        assertEquals(2, ad.getActionType());
        assertEquals(21, ad.getViewType());
    }

    @Test
    public void sogou() throws Exception {
        ZZAdEntity ad = load(new SogouDsp(), DspTestSupport.config("104"));
        assertTrue(ad.getTitle().startsWith("sogou ad p1s1"));
        assertTrue(ad.getDetailUrl().contains("/dsp/landing?ad=sogou-p1s1"));
        assertTrue(ad.getDetailUrl().contains("&__requestId=p1s1"));
        assertEquals(1, ad.getEventShowUrlList().size());
        assertEquals(1, ad.getViewType());
    }

    @Test
    public void qijiAppRowIsADownloadAd() throws Exception {
        DspConfigInfo config = DspConfigInfo.fromJson(new JSONObject("{\"configId\":\"201\",\"dspId\":\"\",\"adType\":2,"
                + "\"extReqUrl\":\"http://api.qiji.example/dsp/qiji\",\"extPkgName\":\"com.shuduoduo.xiaoshuo\",\"extAppName\":\"novel\"}"));
        ZZAdEntity ad = load(new AdRequest(), config);
        assertEquals("qiji ad novel", ad.getTitle());
        assertEquals("com.shuduoduo.xiaoshuo.ad", ad.getPackageName());
        assertEquals(3, ad.getActionType());
        assertTrue(ad.getImgUrl().endsWith("/dsp/img?w=600&h=500"));
    }

    @Test
    public void aigao() throws Exception {
        ZZAdEntity ad = load(new DspAdLoader(), DspTestSupport.config("102"));
        assertEquals("aigao ad 102", ad.getTitle());
        assertEquals(4, ad.getActionType());
        assertEquals(41, ad.getViewType());
        assertEquals(1, ad.getEventShowUrlList().size());
    }
}
