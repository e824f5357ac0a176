/*
 * Tests AdManager's jobs against ad networks served by StandInServer: fetching the slot config,
 * then showing splash, interstitial, banner, native and reward-video ads. AdPrefs keeps the last
 * SDK id per slot, and each show call moves the rotation on. Consecutive calls within one test
 * therefore expect SDK_0002, SDK_0001, SDK_0003 and SDK_0004 in turn, then SDK_0005, for the slots
 * whose network offers them. Each show puts a fresh container into the activity, records listener
 * calls in an Events, and runs the main looper. Tests that need other answers serve their own
 * config through SdkConfigManagerTest.
 */
package com.android.sdk.ad;

import static com.android.sdk.ad.config.SdkConfigManagerTest.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.config.SdkConfigManagerTest;
import com.android.sdk.ad.dsp.core.common.storage.AdPrefs;
import com.shuduoduo.xiaoshuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** AdManager's jobs, each show call walking its SDK rotation over the stand-in ad networks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before initSdks, because init requests the slot config from
        // it.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The answer count is read before initSdks, so the wait below refers to the answer that
        // this call triggers.
        long answers = SdkConfigManagerTest.answers();
        AdManager.initSdks(app);
        // initSdks fetches the config asynchronously; the tests depend on the stored config, so
        // they wait for the answer first.
        SdkConfigManagerTest.awaitAnswers(answers);
    }

    @After
    public void tearDown() {
        // Tests change the config endpoint's answers through SdkConfigManagerTest.serve, so this
        // route is reset after each test.
        StandInServer.route("/ps/getSdkOnlineMediaPkgConfig.do", null);
    }

    @Test
    public void initSdks_fetchesTheSlotConfigAndResetsTheFeedRotation() {
        // The fetched config is saved under "sdk_config_info" and includes the GDT splash slot id.
        assertTrue(AdPrefs.getString(app, "sdk_config_info").contains("\"adsoltid\":\"gdt-splash\""));
        // Finds the config request among the requests the server recorded.
        String request = StandInServer.requests().stream()
                .filter(r -> r.startsWith("POST /ps/getSdkOnlineMediaPkgConfig.do")).findFirst().get();
        // The request body names the app's package, which the server uses to pick the config.
        assertTrue(request, request.contains("\"mediaPkgName\":\"" + app.getPackageName() + "\""));
        // Init leaves the native slot's last SDK id empty, so the next feed starts the rotation
        // from its beginning.
        assertEquals("", AdPrefs.getLastSdkId(app, AdConstants.NATIVE_SLOT));
    }

    @Test
    public void showSplashAd_rotatesThroughEveryNetwork() throws Exception {
        // Five splash calls in a row, each moving the rotation one step; the expected text
        // identifies which network rendered the ad.
        assertShown(splash(), AdConstants.SPLASH_SLOT, "SDK_0002", "百度开屏 · baidu-splash");
        assertShown(splash(), AdConstants.SPLASH_SLOT, "SDK_0001", "广点通开屏 · gdt-splash");
        assertShown(splash(), AdConstants.SPLASH_SLOT, "SDK_0003", "穿山甲开屏 · pangle-splash");
        // The fourth network shows its splash after images load on other threads, so the test
        // waits for "shown" first.
        assertShown(await(splash(), "shown"), AdConstants.SPLASH_SLOT, "SDK_0004", "跳过");
        // The fifth call reaches the DSP engine.
        assertDspPicked(splash(), AdConstants.SPLASH_SLOT);
    }

    @Test
    public void showInterstitialAd_rotatesThroughEveryNetwork() throws Exception {
        // The first interstitial comes from GDT and is shown in a dialog, so its text is read from
        // the latest dialog's decor view, not from the container.
        Events gdt = show(c -> AdManager.showInterstitialAd(activity, c.container, c));
        assertEquals("SDK_0001", AdPrefs.getLastSdkId(app, AdConstants.INTERSTITIAL_SLOT));
        assertTrue(gdt.events.contains("shown"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("广点通插屏 · gdt-interstitial"));
        Events pangle = show(c -> AdManager.showInterstitialAd(activity, c.container, c));
        // The second comes from Pangle and is placed in the container itself.
        assertShown(pangle, AdConstants.INTERSTITIAL_SLOT, "SDK_0003", "穿山甲插屏 · pangle-interstitial");
        assertEquals(List.of("loaded:SDK_0003", "shown"), pangle.events);
        // The third interstitial call reaches the DSP engine; this slot has no SDK_0002 or
        // SDK_0004 step.
        assertDspPicked(show(c -> AdManager.showInterstitialAd(activity, c.container, c)), AdConstants.INTERSTITIAL_SLOT);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void showBannerAd_rotatesThroughEveryNetwork() throws Exception {
        Events gdt = show(c -> AdManager.showBannerAd(activity, c.container, c));
        assertEquals(List.of("loaded:SDK_0001", "shown"), gdt.events);
        assertShown(gdt, AdConstants.BANNER_SLOT, "SDK_0001", "广点通横幅 · gdt-banner");
        Events pangle = show(c -> AdManager.showBannerAd(activity, c.container, c));
        assertEquals(List.of("loaded:SDK_0003", "shown"), pangle.events);
        assertShown(pangle, AdConstants.BANNER_SLOT, "SDK_0003", "穿山甲横幅 · pangle-banner");
        // the template banner is as wide as the screen's short side
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Taking the shorter side makes the check hold in both portrait and landscape.
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels), pangle.container.getChildAt(0).getLayoutParams().width);
        // The SDK_0004 banner shows only after its image loads, hence the wait for "shown".
        Events torch = await(show(c -> AdManager.showBannerAd(activity, c.container, c)), "shown");
        assertShown(torch, AdConstants.BANNER_SLOT, "SDK_0004", "");
        // That banner has an empty text, so the ad_img view is checked to show it was rendered.
        assertTrue(torch.container.findViewById(R.id.ad_img) != null);
        assertDspPicked(show(c -> AdManager.showBannerAd(activity, c.container, c)), AdConstants.BANNER_SLOT);
    }

    @Test
    public void showNativeAd_rotatesThroughEveryNetwork() throws Exception {
        assertShown(feed(), AdConstants.NATIVE_SLOT, "SDK_0002", "百度信息流广告");
        assertShown(feed(), AdConstants.NATIVE_SLOT, "SDK_0001", "广点通信息流 · gdt-feed");
        assertShown(feed(), AdConstants.NATIVE_SLOT, "SDK_0003", "穿山甲信息流 · pangle-feed");
        Events torch = await(feed(), "shown");
        assertShown(torch, AdConstants.NATIVE_SLOT, "SDK_0004", "广告位 torch-feed");
        // the picture is decoded at the size of the view that shows it
        ImageView image = torch.container.findViewById(R.id.ad_big_imageview);
        // The bitmap's width equals the width in the image view's layout params, showing it was
        // decoded for that view, not at the source size.
        assertEquals(image.getLayoutParams().width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertDspPicked(feed(), AdConstants.NATIVE_SLOT);
    }

    @Test
    public void showRewardVideoAd_rotatesGdtPangle() {
        // Reward video alternates between just these two networks; each pass expects the next one.
        for (String sdkId : new String[] {"SDK_0001", "SDK_0003"}) {
            final List<String> events = new ArrayList<>();
            // The second argument is passed as null.
            AdManager.showRewardVideoAd(activity, null, new AdManager.VideoAdListener() {
                public void onAdShown() { events.add("shown"); }
                public void onAdRewarded() { events.add("rewarded"); }
                public void onAdFailed() { events.add("failed"); }
                public void onAdClosed() { events.add("closed"); }
            });
            idle();
            // The last SDK id for the reward slot shows which network the pass used.
            assertEquals(sdkId, AdPrefs.getLastSdkId(app, AdConstants.REWARD_VIDEO_SLOT));
            assertEquals(List.of("shown", "rewarded", "closed"), events);
        }
    }

    @Test
    public void setTestMode_closesTheKeptPangleInterstitial() {
        // The first interstitial goes to GDT, so the second call reaches Pangle, whose ad is held
        // in the container.
        show(c -> AdManager.showInterstitialAd(activity, c.container, c));
        Events pangle = show(c -> AdManager.showInterstitialAd(activity, c.container, c));
        assertEquals(1, pangle.container.getChildCount());
        // Switching test mode must close the Pangle interstitial that is still held, which empties
        // the container.
        AdManager.setTestMode(2);
        assertEquals(0, pangle.container.getChildCount());
    }

    @Test
    public void showSplashAd_withoutNetwork_failsAndKeepsTheRotation() {
        // No active network: the show must fail before any network is tried.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Events events = splash();
        // Only one failure, with code -1, and no load or show.
        assertEquals(List.of("failed:-1"), events.events);
        // The rotation does not move when nothing was tried.
        assertEquals("", AdPrefs.getLastSdkId(app, AdConstants.SPLASH_SLOT));
    }

    @Test
    public void showSplashAd_reportsEachNetworksNoAdAsAFailure() throws Exception {
        // Every served network has empty values in the last two config arguments, so none has an
        // ad to give.
        SdkConfigManagerTest.serve(app, config("SDK_0002", 3, 1, "", ""), config("SDK_0001", 3, 1, "", ""),
                config("SDK_0003", 3, 1, "", ""));
        // Each network reports no ad in its own way and in rotation order: a load failure with -1,
        // then failures 5004 and 20001; the container stays empty each time.
        for (String failure : new String[] {"loadFailed:-1", "failed:5004", "failed:20001"}) {
            Events events = splash();
            assertEquals(List.of(failure), events.events);
            assertEquals(0, events.container.getChildCount());
        }
        // a Pangle splash that loads while its container is hidden
        SdkConfigManagerTest.serve(app, config("SDK_0003", 3, 1, "pangle-splash", ""));
        // Setting the last id to SDK_0001 makes the next splash pick SDK_0003, the Pangle config
        // just served.
        AdPrefs.saveLastSdkId(app, AdConstants.SPLASH_SLOT, "SDK_0001");
        Events hidden = show(c -> {
            // The container is hidden before the show call, so the loaded Pangle splash cannot be
            // displayed.
            c.container.setVisibility(View.GONE);
            AdManager.showSplashAd(activity, c.container, c);
        });
        // The hidden container is reported as a failure with code -1.
        assertEquals(List.of("failed:-1"), hidden.events);
    }

    @Test
    public void showSplashAd_closesWhenTheAdEnds() {
        // One pass per SDK network in the rotation (SDK_0002, SDK_0001, SDK_0003).
        for (int i = 0; i < 3; i++) {
            Events events = splash();
            // Advancing the clock 5 s lets the splash end on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The last listener call is the close that follows the end of the ad.
            assertEquals("closed", events.events.get(events.events.size() - 1));
        }
    }

    @Test
    public void showNativeAd_closeButtonRemovesTheAd() {
        Events events = feed();
        // The feed ad's own close button must report closed and remove the ad from the container.
        events.container.findViewById(R.id.ad_close_btn).performClick();
        assertEquals("closed", events.events.get(events.events.size() - 1));
        assertEquals(0, events.container.getChildCount());
    }

    @Test
    public void renderType2_showsTheSelfRenderedAds() throws Exception {
        // Configs whose third argument is 2, for banner, interstitial and two feed networks, which
        // this test expects to render the app's own layouts.
        SdkConfigManagerTest.serve(app, config("SDK_0003", 1, 2, "pangle-banner", ""),
                config("SDK_0003", 2, 2, "pangle-interstitial", ""), config("SDK_0001", 4, 2, "gdt-feed", ""),
                config("SDK_0003", 4, 2, "pangle-feed", ""));
        Events banner = show(c -> AdManager.showBannerAd(activity, c.container, c));
        assertEquals(List.of("loaded:SDK_0003", "shown"), banner.events);
        // The self-rendered banner uses the app's ad_img view.
        assertTrue(banner.container.findViewById(R.id.ad_img) != null);
        Events interstitial = show(c -> AdManager.showInterstitialAd(activity, c.container, c));
        assertEquals(List.of("loaded:SDK_0003", "shown"), interstitial.events);
        // The self-rendered interstitial uses layout_ad_container inside the test's container, not
        // a dialog.
        assertTrue(interstitial.container.findViewById(R.id.layout_ad_container) != null);
        View close = interstitial.container.findViewById(R.id.ad_close_btn);
        // Its close button is visible and clicking it reports closed.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(List.of("loaded:SDK_0003", "shown", "closed"), interstitial.events);
        // The two feed configs are used in rotation order, first GDT then Pangle, each with its
        // own self-rendered text.
        assertShown(feed(), AdConstants.NATIVE_SLOT, "SDK_0001", "广点通信息流广告 1");
        assertShown(feed(), AdConstants.NATIVE_SLOT, "SDK_0003", "穿山甲广告 1");
    }

    private Events splash() {
        return show(c -> AdManager.showSplashAd(activity, c.container, c));
    }

    private Events feed() {
        // The fourth argument of showNativeAd is passed as null.
        return show(c -> AdManager.showNativeAd(activity, c.container, c, null));
    }

    /** The rotation reached the own DSP engine for the slot (its answer is the DSP engine's). */
    private void assertDspPicked(Events events, String slot) {
        // SDK_0005 is the id the rotation records when it picks the own DSP engine.
        assertEquals("SDK_0005", AdPrefs.getLastSdkId(app, slot));
    }

    /** Runs the looper until an event starting with prefix arrives (or 5 s pass). */
    private static Events await(Events events, String prefix) throws InterruptedException {
        // A wall-clock deadline of 5 s; the loop stops at that point even if the event never came.
        long end = System.currentTimeMillis() + 5000;
        while (events.events.stream().noneMatch(e -> e.startsWith(prefix)) && System.currentTimeMillis() < end) {
            // image loads run on other threads and batch their answers on the looper clock
            Thread.sleep(10);
            // Each pass moves the looper clock 50 ms, so delayed tasks run as well as queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return events;
    }

    /** The rotation reached sdkId for the slot, whose ad is in the container and was reported shown. */
    private void assertShown(Events events, String slot, String sdkId, String adText) {
        // The last SDK id for the slot names the network the rotation picked.
        assertEquals(sdkId, AdPrefs.getLastSdkId(app, slot));
        assertTrue(events.events.toString(), events.events.contains("shown"));
        // "ailed" matches both "failed:" and "loadFailed:" entries.
        assertFalse(events.events.toString(), events.events.stream().anyMatch(e -> e.contains("ailed")));
        // A substring check over all texts in the container; an empty adText always matches.
        assertTrue(texts(events.container), texts(events.container).contains(adText));
    }

    /**
     * Lets a test decide how it calls AdManager while show() prepares the container and runs the
     * looper.
     */
    private interface Call {
        void show(Events events);
    }

    /**
     * A fresh RelativeLayout container per call, added to the activity before the call so the ad
     * views are attached to a window.
     */
    private Events show(Call call) {
        Events events = new Events(new RelativeLayout(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(events.container);
        call.show(events);
        // Runs the SDK callbacks posted during the call, so the Events are complete for
        // synchronous answers.
        idle();
        return events;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order walk that appends each TextView's text followed by a newline; for example, two
     * TextViews "a" and "b" give "a\nb\n".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The listener calls of one show call, in order. */
    static class Events implements AdManager.AdListener {
        final ViewGroup container;
        final List<String> events = new ArrayList<>();

        Events(ViewGroup container) {
            this.container = container;
        }

        public void onAdLoaded(String sdkId) { events.add("loaded:" + sdkId); }
        public void onAdLoadFailed(int code, String msg) { events.add("loadFailed:" + code); }
        public void onAdShown(View adView) { events.add("shown"); }
        public void onClick(View adView) { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailed(int code, String msg) { events.add("failed:" + code); }
    }
}
