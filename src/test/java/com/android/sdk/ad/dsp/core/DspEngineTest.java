package com.android.sdk.ad.dsp.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.DspTestSupport;
import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;
import com.android.sdk.ad.dsp.core.common.database.adinfo.DbManager;
import com.android.sdk.ad.dsp.core.common.database.entity.AdApp;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.core.common.view.DetailWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspEngineTest {

    private Application app;
    /**
     * Written by the listener and polled by await. The atomic references make a write from any
     * thread visible to the polling test thread.
     */
    private final AtomicReference<Bundle> success = new AtomicReference<>();
    private final AtomicReference<Bundle> failure = new AtomicReference<>();

    private final AdLoader.AdLoadListener listener = new AdLoader.AdLoadListener() {
        @Override
        public void onLoadSuccess(String configId, Bundle data) {
            success.set(data);
        }

        @Override
        public void onLoadFailure(String configId, Bundle data) {
            failure.set(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = DspTestSupport.freshEngine();
        DspAdManager.lastClickTime = 0;
    }

    @Test
    public void splashAdFrom360IsShownAndItsClickOpensTheLandingPage() throws Exception {
        RelativeLayout container = new RelativeLayout(app);
        AdLoader.load(container, 0, 0L, 3, listener);
        // A success callback alone does not mean the image is attached yet, so the wait also
        // searches the container for an ImageView.
        DspTestSupport.await(() -> success.get() != null && hasImage(container));

        ZZAdEntity ad = (ZZAdEntity) success.get().getSerializable("zzAdEntity");
        assertEquals("dsp_21343060", ad.getDspId());
        ImageView image = findImage(container);
        // The click is expected to start DetailWebView with the 360 landing url and to send one
        // CLICK hit to the 360 tracking path.
        image.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailWebView.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("/dsp/landing?ad=360-360-splash"));
        DspTestSupport.await(() -> DspTestSupport.count("/dsp/track?dsp=360&event=CLICK") == 1);
    }

    @Test
    public void interstitialAdFromAigaoIsShownAndItsClickDownloadsThroughTheSecondRequest() throws Exception {
        RelativeLayout container = new RelativeLayout(app);
        // Ad type 2 is served by the aigao config, whose ad has action type 4.
        AdLoader.load(container, 0, 0L, 2, listener);
        DspTestSupport.await(() -> success.get() != null && hasImage(container));

        ZZAdEntity ad = (ZZAdEntity) success.get().getSerializable("zzAdEntity");
        assertEquals("dsp_23332323", ad.getDspId());
        assertEquals(4, ad.getActionType());
        // For this action type the click is expected to hit the second-request url, then the apk
        // url, and report DSERS once.
        findImage(container).performClick();
        DspTestSupport.await(() -> DspTestSupport.count("/dsp/apk?ad=aigao-102") == 1);
        assertEquals(1, DspTestSupport.count("/dsp/second?ad=aigao-102"));
        assertEquals(1, DspTestSupport.count("/dsp/track?dsp=aigao&event=DSERS"));
    }

    @Test
    public void aSecondRequestWithoutDownloadLinkDownloadsNothing() throws Exception {
        // A second-request reply of "{}" carries no download link.
        StandInServer.route("/dsp/second-empty", (path, query, body) -> "{}");
        ZZAdEntity ad = new ZZAdEntity();
        ad.setDspConfigInfo(DspTestSupport.config("102"));
        ad.setActionType(4);
        ad.setDownloadUrl("http://dsp.aigao.example/dsp/second-empty");
        ad.setEventDSecondReqFailUrlList(Collections.singletonList("http://track.dsp.example/dsp/track?event=DSERF&ad=x"));
        // A type-4 ad from config 102 whose download url points at the empty reply, so only the
        // DSERF failure url should be hit.
        DspAdManager.handleClick(ad, new HashMap<String, Integer>());
        DspTestSupport.await(() -> DspTestSupport.count("/dsp/track?event=DSERF&ad=x") == 1);
        Thread.sleep(300); // a download would fetch the unresolved link again at once
        // The path was hit only by the second request itself, so no download followed it.
        assertEquals(1, DspTestSupport.count("/dsp/second-empty"));
    }

    @Test
    public void openingADownloadedAdAppReportsItsInstallAndActivationAndForgetsIt() throws Exception {
        // A temporary file stands in as the ad's downloaded package, and the test expects it to be
        // deleted once the app is opened.
        File apk = File.createTempFile("adapp", ".apk");
        ZZAdEntity ad = new ZZAdEntity();
        ad.setAdId("open-1");
        ad.setEventInstallSuccessUrlList(Collections.singletonList("http://track.dsp.example/dsp/track?event=INSLS&ad=open-1"));
        ad.setEventActiveUrlList(Collections.singletonList("http://track.dsp.example/dsp/track?event=OPEN&ad=open-1"));
        AdApp record = AdApp.fromEntity(ad);
        // The record uses the test app's own package, so openApp on that package finds it.
        record.setPackageName(app.getPackageName());
        record.setApkPath(apk.getPath());
        DbManager.getInstance().insert(7, record);

        DspAdManager.getInstance().openApp(app.getPackageName());
        DspTestSupport.await(() -> DspTestSupport.count("/dsp/track?event=INSLS&ad=open-1") == 1
                && DspTestSupport.count("/dsp/track?event=OPEN&ad=open-1") == 1);
        // After the open, the record table is empty and the package file is gone.
        assertTrue(DbManager.getInstance().query(null).isEmpty());
        assertFalse(apk.exists());
    }

    @Test
    public void eachDspIsPickedAtMostOnce() throws Exception {
        List<DspConfigInfo> configs = new ArrayList<>();
        for (String id : new String[]{"101", "102", "103"}) {
            configs.add(DspTestSupport.config(id));
        }
        // Each call gets its own copy of the list, so one call's changes to the list cannot reach
        // the next. Asking for 5 of 3 distinct configs returns all 3 with no repeats, as the
        // HashSet size proves, and asking for 2 returns 2.
        List<DspConfigInfo> picked = DspAdManager.filterDsp(5, null, new ArrayList<>(configs));
        assertEquals(3, picked.size());
        assertEquals(3, new HashSet<>(picked).size());
        assertEquals(2, DspAdManager.filterDsp(2, null, new ArrayList<>(configs)).size());
    }

    @Test
    public void anAdTypeWithoutConfigFails() throws Exception {
        AdLoader.load(new RelativeLayout(app), 0, 0L, 5, listener);
        DspTestSupport.await(() -> failure.get() != null);
        assertTrue(failure.get().getString("msg").contains("为空"));
    }

    private static boolean hasImage(ViewGroup group) {
        return findImage(group) != null;
    }

    /**
     * Depth-first search in child order that returns the first ImageView, including ones inside
     * nested groups, or null when there is none.
     */
    private static ImageView findImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            }
            if (child instanceof ViewGroup) {
                ImageView found = findImage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
