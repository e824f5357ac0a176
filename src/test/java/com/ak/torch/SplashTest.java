/*
 * Robolectric tests of splash ads served through TorchSdk. They cover a bidding loader that
 * delivers one ad or reports a timeout, a splash view that covers an activity until it is clicked
 * and times out, a splash view with no activity that is handed to the listener, and a preload that
 * fills AdBeanCache. Each test starts the SDK in setUp. It then creates a loader and runs the
 * paused main looper so the SDK's posted callbacks happen before the assertions. The shared
 * Recorder and the anonymous listeners write into one ordered list of event names.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.ExtendedAdController;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.loader.view.splash.SplashAdBuilder;
import com.ak.torch.core.loader.view.splash.SplashAdView;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashTest {
    /**
     * One Recorder serves every test; its log is read as a list of event names and its views list
     * holds any view it was handed.
     */
    private final Recorder listener = new Recorder();
    /**
     * Same list object as the Recorder's, so events the anonymous listeners add and events the
     * Recorder logs end up in one ordered record.
     */
    private final List<String> heard = listener.heard;

    @Before
    public void setUp() {
        // Every test creates loaders through TorchSdk, so the SDK must be started with the test
        // key before each one.
        TorchTests.initSdk();
    }

    @Test
    public void biddingLoaderDeliversOneSplashAd() {
        // Only successful ads go here; a failure goes into heard instead, so checking heard is
        // empty proves no failure arrived.
        final List<ExtendedAdController> ads = new ArrayList<>();
        TorchSdk.createBiddingLoader(RuntimeEnvironment.getApplication(), new AdSpace("splash-1"), new LoadListener<ExtendedAdController>() {
            @Override
            public void onSuccess(ExtendedAdController ad) {
                ads.add(ad);
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("failed " + code);
            }
        }).setTimeout(3000).loadSplash();
        // The main looper is paused, so the loader's answer sits in the queue until idle runs it;
        // without this the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads.size());
        assertTrue(heard.isEmpty());
        // The tracker's slot id must equal the AdSpace id, which ties the delivered ad to the
        // requested space.
        assertEquals("splash-1", ads.get(0).getAdSource().getTracker().getSlotId());
    }

    @Test
    public void biddingLoaderReportsATimeoutWhenNoAdCameInTime() throws Exception {
        TorchSdk.createBiddingLoader(RuntimeEnvironment.getApplication(), new AdSpace("splash-5"), new LoadListener<ExtendedAdController>() {
            @Override
            public void onSuccess(ExtendedAdController ad) {
                heard.add("loaded");
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add(code + " " + message);
            }
        }).setTimeout(100).loadSplash();
        // Only the timer starts (150 ms); the platform's answer stays queued until the timer has
        // posted its timeout.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The shadow queue is needed to read how many messages are waiting, which the public
        // Looper API does not expose.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        // Snapshot of the queue length after the first task has run, used as the baseline for the
        // wait below.
        int queued = queue.internalGetSize();
        // Polls every 10 ms, at most 500 times (about 5 s), until the queue length changes, which
        // means another thread has posted to the main looper.
        for (int i = 0; i < 500 && queue.internalGetSize() == queued; i++) Thread.sleep(10);
        // Runs the timeout and anything queued behind it in order, so the timeout is handled
        // before the platform's answer.
        shadowOf(Looper.getMainLooper()).idle();
        // A single failure with the timeout code and no "loaded" entry: the answer that arrived
        // after the timeout never reached onSuccess.
        assertEquals("[11000013 splash_time_out]", heard.toString());
    }

    @Test
    public void splashViewCoversTheActivityUntilSkipped() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // and can receive the splash.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The builder is kept and loaded only later, so another loader can be created in between.
        SplashAdBuilder builder = TorchSdk.createSplashView(activity, new AdSpace("splash-2"), listener).setTitle("书城");
        // a loader of the other kind made meanwhile leaves this one as it is
        TorchSdk.createSplashViewNoActivity(new AdSpace("splash-3"), new Recorder());
        builder.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child: the splash view added on top of the activity's content.
        assertEquals(1, content.getChildCount());
        View splash = content.getChildAt(0);
        // The click produces the "click" entry and is handled before the looper advances its
        // clock.
        splash.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the looper clock 5 s forward so the splash's delayed close runs; without it the
        // view would still be attached.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(0, content.getChildCount());
        // Event order as the view reports it: loaded before show, and close last.
        assertEquals("[loaded, show, click, close]", heard.toString());
    }

    @Test
    public void splashViewWithoutActivityHandsTheViewToTheListener() {
        // With no activity, nothing is added to a window; the view reaches the listener, which
        // keeps it in views.
        TorchSdk.createSplashViewNoActivity(new AdSpace("splash-3"), listener).load();
        shadowOf(Looper.getMainLooper()).idle();
        // The handed view must be the SDK's splash view type, not a wrapper.
        assertTrue(listener.views.get(0) instanceof SplashAdView);
        listener.views.get(0).performClick();
        // Only load and click are expected, with no show or close entry for this view.
        assertEquals("[loaded, click]", heard.toString());
    }

    @Test
    public void preloadKeepsTheNextSplashAdInTheCache() {
        // The preload goes through the native loader, with the splash slot's id as its AdSpace.
        TorchSdk.createNativeLoader(RuntimeEnvironment.getApplication(), new AdSpace("splash-4")).preload();
        shadowOf(Looper.getMainLooper()).idle();
        // The cache is keyed by slot id; a non-null entry shows the preload stored an ad for the
        // next splash.
        assertNotNull(AdBeanCache.get("splash-4"));
    }
}
