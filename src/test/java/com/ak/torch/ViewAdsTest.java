/*
 * Robolectric tests of the view-based ads created through TorchSdk: banner, interstitial, float
 * ad, exit dialog, pendant, native content view and media view. setUp starts the SDK and builds a
 * resumed activity whose content view receives the ads. Each test loads an ad with the shared
 * Recorder, runs the main looper or waits with TorchTests.await when another thread posts the
 * answer, clicks views found by tag, text or position, and then checks the view tree and the
 * ordered event list. The helpers walk view trees to find targets.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.torch.adloader.AdLoaderFactory;
import com.ak.torch.base.callback.ClickCallback;
import com.ak.torch.base.listener.LoadListener;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.ad.AdMediaView;
import com.ak.torch.core.ad.NativeAd;
import com.ak.torch.core.ad.TorchNativeContentAdView;
import com.ak.torch.core.loader.view.exit.ExitAdView;
import com.ak.torch.core.loader.view.exit.ExitDialogApi;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAdsTest {
    /**
     * A fresh activity per test; content is its android.R.id.content group, where most ads attach
     * themselves.
     */
    private Activity activity;
    private ViewGroup content;

    private final Recorder listener = new Recorder();
    /**
     * Same list as the Recorder's log, so clearing it also clears what the Recorder records.
     */
    private final List<String> heard = listener.heard;

    @Before
    public void setUp() {
        TorchTests.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Runs every task queued on the paused main looper, including callbacks the SDK posted.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the given string;
     * returns null when none matches. contentEquals also matches styled CharSequence text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * findViewWithTag checks the parent itself and all its descendants, returning the first view
     * whose tag equals the given string.
     */
    private View child(ViewGroup parent, String tag) {
        return parent.findViewWithTag(tag);
    }

    @Test
    public void bannerShowsInItsContainerAndReportsClickAndClose() {
        // The banner is placed in this container, not in content, so the container is attached
        // first to put the banner on screen.
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        TorchSdk.createBannerView(activity, new AdSpace("banner-1"), container, listener).load();
        idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // The close control is found by its "close" tag anywhere under the container.
        child(container, "close").performClick();
        idle();
        assertEquals(0, container.getChildCount());
        // For the banner the show event comes before loaded, unlike the other ads in this class.
        assertEquals("[show, loaded, click, close]", heard.toString());
    }

    @Test
    public void interstitialPopsUpOverTheActivity() {
        TorchSdk.createInterstitial(activity, new AdSpace("inter-1"), listener).load();
        idle();
        assertEquals(1, content.getChildCount());
        child(content, "close").performClick();
        assertEquals(0, content.getChildCount());
        assertEquals("[loaded, show, close]", heard.toString());
    }

    @Test
    public void floatAdShowsOncePerDayOnWifiOnly() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TorchSdk.createFloatAd(activity, new AdSpace("float-1"), listener).load();
        idle();
        // On a mobile network the float ad fails with code 11000008 and shows nothing.
        assertEquals("[failed 11000008]", heard.toString());

        // Switches the active network to connected Wi-Fi for the second attempt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        heard.clear();
        TorchSdk.createFloatAd(activity, new AdSpace("float-1"), listener).load();
        // The show arrives from another thread, so a single idle may run too early; await keeps
        // idling until "show" is recorded.
        TorchTests.await(() -> heard.contains("show"));
        assertEquals("[loaded, show]", heard.toString());

        heard.clear();
        // A third load for the same space, after one float ad was shown.
        TorchSdk.createFloatAd(activity, new AdSpace("float-1"), listener).load();
        idle();
        // After a float ad has been shown, a further load fails with a different code, 11000007.
        assertEquals("[failed 11000007]", heard.toString());
    }

    /** Loads and shows an exit ad; returns its window. */
    private View showExitAd(String adSpace) throws Exception {
        // The exit ad is loaded first and shown later on request, not on load.
        ExitDialogApi exit = TorchSdk.createExitAd(activity, new AdSpace(adSpace), listener);
        exit.loadAd();
        // Loading answers from another thread, so the looper is idled until "loaded" appears.
        TorchTests.await(() -> heard.contains("loaded"));
        // show returns true when it displayed the ad.
        assertTrue(exit.show(activity));
        idle();
        assertEquals("[loaded, show]", heard.toString());
        // The shadow window manager lists every view added as a window; the exit ad is the most
        // recently added one.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void exitAdShowsOverTheActivityAndCloses() throws Exception {
        // Clicking the view with the given text closes the dialog and reports both close and
        // closed.
        withText(showExitAd("exit-1"), "确定退出").performClick();
        idle();
        assertEquals("[loaded, show, close, closed]", heard.toString());
    }

    @Test
    public void exitAdReleasedOnScreenLeavesItsWindowQuietly() throws Exception {
        // The cast only works because the exit ad's window root is an ExitAdView.
        View window = showExitAd("exit-2");
        ((ExitAdView) window).release();
        // Removes the window after release, and the event list must stay as it was: no close or
        // closed is reported.
        activity.getWindowManager().removeViewImmediate(window);
        idle();
        assertEquals("[loaded, show]", heard.toString());
    }

    @Test
    public void pendantHangsOnTheActivityUntilClosed() {
        // The pendant attaches itself to the activity's content, not to a container supplied by
        // the test.
        TorchSdk.createPendantAd(activity, new AdSpace("pendant-1"), listener).load();
        idle();
        assertEquals(1, content.getChildCount());
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // Clicking the pendant's second child removed the whole pendant from content, and that
        // click produced the "close" entry.
        assertEquals(0, content.getChildCount());
        assertEquals("[loaded, show, click, close]", heard.toString());
    }

    @Test
    public void nativeContentViewReportsShowAndClick() {
        final List<AdController> ads = new ArrayList<>();
        // A feed ad is loaded only to get a real ad source; onFailure is empty, so a failed load
        // surfaces as an exception from ads.get(0).
        TorchSdk.createAdLoader(activity, new LoadListener<List<AdController>>() {
            @Override
            public void onSuccess(List<AdController> result) {
                ads.addAll(result);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, new AdSpace("feed-3").setAdNum(1)).start();
        idle();
        // The NativeAd wraps the loaded ad's source; the listener below receives show and click
        // for it.
        NativeAd nativeAd = new NativeAd(ads.get(0).getAdSource());
        nativeAd.setListener(new ClickCallback() {
            @Override
            public void onAdClick(View view) {
                heard.add("click");
            }

            @Override
            public void onAdShow(View view) {
                heard.add("show");
            }

            @Override
            public void onAdError(int code, String message) {
            }
        });
        TorchNativeContentAdView adView = new TorchNativeContentAdView(activity);
        Button button = new Button(activity);
        adView.addView(button);
        // Only the button is registered as a click view; the second argument is passed as null.
        adView.setClickViews(Collections.<View>singletonList(button), null);
        adView.setNativeAd(nativeAd);
        // The view is attached to the window only after it is bound, and the show is recorded once
        // the looper runs.
        content.addView(adView);
        idle();
        // The click on the registered button is reported through onAdClick.
        button.performClick();
        assertEquals("[show, click]", heard.toString());
        // Binds a second NativeAd to the same view.
        adView.setNativeAd(new NativeAd(ads.get(0).getAdSource()));
        // The child count is expected to be two after rebinding.
        assertEquals(2, adView.getChildCount());
    }

    @Test
    public void mediaViewReleaseStopsItsVideo() throws Exception {
        // A path in the cache dir; the file need not exist because ShadowMediaPlayer is told about
        // this data source below.
        String video = "file://" + new File(activity.getCacheDir(), "feed.mp4").getAbsolutePath();
        // Registers a 15000 ms duration and no preparation delay for this URI, so the player can
        // prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The first dispatch builds an ad bean from JSON that carries the video URL; the second
        // turns that bean into an AdController.
        Object bean = AdLoaderFactory.getInstance().dispatch(102007, 1, new JSONObject().put("plid", 1).put("video", video));
        AdController ad = (AdController) AdLoaderFactory.getInstance().dispatch(102014, 1, bean);
        TorchNativeContentAdView adView = new TorchNativeContentAdView(activity);
        AdMediaView media = new AdMediaView(activity);
        adView.addView(media);
        content.addView(adView);
        adView.setNativeAd(new NativeAd(ad.getAdSource()));
        idle();
        // The video player sits two levels down: the first child of the media view's first child.
        VideoPlayerView player = (VideoPlayerView) ((ViewGroup) media.getChildAt(0)).getChildAt(0);
        assertTrue(player.isPlaying());
        // Release must empty the media view and stop the video that was playing.
        media.release();
        assertEquals(0, media.getChildCount());
        assertFalse(player.isPlaying());
    }
}
