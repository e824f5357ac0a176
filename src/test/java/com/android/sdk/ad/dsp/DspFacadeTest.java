package com.android.sdk.ad.dsp;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sdk.ad.AdManager;
import com.android.sdk.ad.dsp.core.common.storage.AdPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DspFacadeTest {

    @Test
    public void initReportsTheDeviceOnceAndLearnsTheIpThenABannerIsShownInTheContainer() throws Exception {
        Application app = DspTestSupport.freshEngine();
        DspTestSupport.fakeDevice(app);
        DspAdManager.init(app);
        // Both conditions are needed: the IP alone does not show that the init version was stored.
        DspTestSupport.await(() -> "127.0.0.1".equals(DspAdManager.getIp())
                && AdPrefs.getInt(app, "init_sdk_version", 0) == 1);
        assertEquals(1, DspTestSupport.count("/ps/userMobileInfo.do"));
        assertEquals(1, DspTestSupport.count("/ps/userSdkInfo.do"));
        JSONObject ipAsked = DspTestSupport.sentData("/domain/domainConfig.do");
        // The domain-config request's decrypted data carries the faked Android id as imei and the
        // faked subscriber id as imsi.
        assertEquals("aid-1 460001234567890", ipAsked.getString("imei") + " " + ipAsked.getString("imsi"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Filled by the listener callbacks in call order. Only load, load failure, show and
        // failure add an entry, and a click or close adds none.
        final List<String> events = new ArrayList<>();
        DspAdManager.showBannerAd(activity, container, new AdManager.AdListener() {
            @Override
            public void onAdLoaded(String sdk) {
                events.add("loaded " + sdk);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                events.add("load failed");
            }

            @Override
            public void onAdShown(View view) {
                events.add("shown");
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(int code, String msg) {
                events.add("failed " + msg);
            }
        });
        // Any two recorded events end the wait, including a failure, so the next assertion checks
        // which events arrived and in what order.
        DspTestSupport.await(() -> events.size() == 2);
        assertEquals("[loaded SDK_0005, shown]", events.toString());
        // The shown banner is the container's only child.
        assertEquals(1, container.getChildCount());
    }
}
