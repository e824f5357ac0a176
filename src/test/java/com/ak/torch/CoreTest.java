/*
 * Robolectric tests of the SDK's core paths: the channel setting and cache clearing, a bridge ad's
 * callbacks, apk installing, landing pages, routing a load request by platform, building a video
 * player from a cached ad, a download that waits for Wi-Fi, sampled bitmap decoding and a corner
 * label's taps. Listeners write short words into heard, so a whole callback sequence is checked
 * with one toString comparison. setUp initialises the SDK before each test and keeps the
 * application for file and intent checks.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.storage.FileUtils;
import com.ak.base.storage.JsonFileStore;
import com.ak.torch.adloader.AdLoaderFactory;
import com.ak.torch.adloader.VideoPlayerFactory;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.StoragePaths;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.base.model.AdStrategy;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.model.BaseAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.loader.view.widget.OverlayViews;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.plak.bean.AkAdBean;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.action.TorchActions;
import com.ak.torch.shell.adspace.AdSpace;
import com.ak.torch.shell.landingpage.LandingPageLoader;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.shell.view.TorchAd;
import com.ak.torch.shell.view.TorchLoader;
import com.ak.torch.videoplayer.VideoPlayer;
import com.ak.torch.videoplayer.bitmap.BitmapHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        TorchTests.initSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void channelIsKeptAndClearCacheEmptiesTheCacheThenCallsBack() throws Exception {
        TorchSdk.setChannel(app, "store-7");
        assertEquals("store-7", SdkConfig.channel);
        // A file in the picture directory and a saved bean give clearCache something to remove
        // from both stores.
        File picture = new File(StoragePaths.getPicDir(), "cached.png");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        // The bean is built from JSON holding only plid, the same dispatch that
        // dispatchRoutesToThePlatformOrReportsItUnsupported shows yields an AkAdBean, and it is
        // saved under cached-1.
        AdBeanCache.save("cached-1", (BaseAd) AdLoaderFactory.getInstance().dispatch(102007, 1, new JSONObject().put("plid", 1)), 3);
        // Completion is reported only through the callback, so the test waits for "done" before
        // checking either store.
        TorchSdk.clearCache(app, () -> heard.add("done"));
        TorchTests.await(() -> heard.contains("done"));
        assertFalse(picture.exists());
        assertNull(AdBeanCache.get("cached-1"));
    }

    @Test
    public void bridgeAdLoadsShowsAndReportsClickAndClose() {
        // A set-up activity gives the bridge ad a host to load into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorchAd ad = TorchLoader.loadTorch(activity, "bridge-1");
        ad.setAdListener(new TorchAd.AdListener() {
            @Override
            public void onAdError(int errorCode) {
                heard.add("error " + errorCode);
            }

            @Override
            public void onAdShown() {
                heard.add("shown");
            }

            @Override
            public void onAdStatus(int status) {
            }

            @Override
            public void onAdSkipped(int costtime) {
            }

            @Override
            public void onAdProgress(int timeLeft) {
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }
        });
        ad.setActionListener((url, a, parent, click, size) -> heard.add("action " + url.startsWith("https://")));
        ad.setCloseListener(() -> heard.add("close"));
        ad.show();
        // Idling the main looper runs what show queued there; after that the ad must be loaded and
        // hold 4 ads.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        assertEquals(4, ad.getAdNum());
        View view = ad.getView();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Tapping the view gives clicked and then the action listener, which must see an https
        // url; tapping its third child then closes it.
        view.performClick();
        ((ViewGroup) view).getChildAt(2).performClick();
        // Closing hides the view with GONE. The sequence must match exactly, so an error callback
        // or a second shown would fail it.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("[shown, clicked, action true, close]", heard.toString());
    }

    @Test
    public void installFileStartsTheInstallerForAnExistingApkOnly() throws Exception {
        File apk = new File(app.getCacheDir(), "game.apk");
        assertTrue(apk.createNewFile());
        // An existing apk makes installFile return true and start an activity whose type is the
        // Android package archive MIME type.
        assertTrue(TorchActions.installFile(app, "c", apk));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A path with no file behind it returns false.
        assertFalse(TorchActions.installFile(app, "c", new File(app.getCacheDir(), "none.apk")));
    }

    @Test
    public void landingPageOpensTheUrlWithItsAnchor() {
        // The anchor is appended to the url after a "#". An empty url makes openLandingPage return
        // false.
        assertTrue(LandingPageLoader.openLandingPage(app, "k", "https://ad.example/page", "top"));
        assertEquals("https://ad.example/page#top", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(LandingPageLoader.openLandingPage(app, "k", "", "top"));
    }

    @Test
    public void torchActivityWithoutPageTypeFinishes() {
        // Started without the extra naming its page type, the activity is already finishing after
        // setup.
        assertTrue(Robolectric.buildActivity(TorchActivity.class, new Intent(app, TorchActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void dispatchRoutesToThePlatformOrReportsItUnsupported() {
        // The strategy's first value, 5, is what the error reports as the platform.
        AdRequest request = new AdRequest(1).withAdInfo(new AdSpace("feed-9")).withStrategy(new AdStrategy(5, 1));
        AdLoaderFactory.getInstance().dispatch(102008, app, request, new AdLoadListener<Object>() {
            @Override
            public void onSuccess(Result<Object> result) {
                heard.add("loaded");
            }

            @Override
            public void onError(int platform, boolean cancelled, int code, String message) {
                heard.add(platform + " " + code + " " + message);
            }
        });
        // onError has already run when dispatch returns, with code 1104002 and its message, and
        // onSuccess has not run.
        assertEquals("[5 1104002 not support the ad type.]", heard.toString());
        // The same code yields an AkAdBean for platform 1 and null for platform 4.
        assertTrue(AdLoaderFactory.getInstance().dispatch(102007, 1, new JSONObject()) instanceof AkAdBean);
        assertNull(AdLoaderFactory.getInstance().dispatch(102007, 4, new JSONObject()));
        // A request built with 1 allows only 1 ad even when 3 are asked for.
        assertEquals(1, new AdRequest(1).withAdInfo(new AdSpace("feed-9")).getAllowedCount(3));
    }

    @Test
    public void videoPlayerNeedsACachedAdWithItsVideoFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = new File(app.getCacheDir(), "ad.mp4");
        // The cached ad points at a video file that does not exist yet.
        JSONObject json = new JSONObject().put("plid", 1).put("video", "file://" + video.getAbsolutePath()).put("duration", 15);
        AdBeanCache.save("video-1", (BaseAd) AdLoaderFactory.getInstance().dispatch(102007, 1, json), 3);
        // While the file is missing, the player dispatch returns null.
        assertNull(VideoPlayerFactory.getInstance().dispatch(103004, activity, "video-1", true));
        assertTrue(video.createNewFile());
        // ShadowMediaPlayer needs media info registered for the file's data source, here 15000 ms,
        // before a player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("file://" + video.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        assertTrue(VideoPlayerFactory.getInstance().dispatch(103004, activity, "video-1", true) instanceof VideoPlayer);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After idling, the activity's content holds the player view as its first child, and that
        // view is playing.
        assertTrue(((VideoPlayerView) content.getChildAt(0)).isPlaying());
        // An ad space with nothing cached gives null.
        assertNull(VideoPlayerFactory.getInstance().dispatch(103004, activity, "video-2", true));
    }

    @Test
    public void wifiDownloadWaitsForWifi() throws Exception {
        StandInServer.start();
        // The route serves the 9-character body apk-bytes, whose md5 the task carries for
        // checking.
        StandInServer.route("/torch/app.apk", (path, query, body) -> "apk-bytes");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On a mobile network, the first enqueue only records the task.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        File file = new File(app.getCacheDir(), "app.apk");
        WifiDownloadManager.DownloadTask task = new WifiDownloadManager.DownloadTask("http://cdn.torch.example/torch/app.apk",
                app.getCacheDir().getPath(), "app.apk", "apk-1", FileUtils.md5("apk-bytes"));
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadSuccess(String url, File f) {
                heard.add("done");
            }

            @Override
            public void onDownloadFailed(String url, String errorMsg) {
                heard.add("failed " + errorMsg);
            }
        };
        try {
            WifiDownloadManager.getInstance().enqueue(task, listener);
            // The pending task is stored in the wifidown store under the shared directory, yet no
            // file is written.
            assertTrue(new JsonFileStore(StoragePaths.getSharedDir(), "wifidown").getAll().toString().contains("app.apk"));
            assertFalse(file.exists());
            // Switching to Wi-Fi and enqueuing again downloads the file; the listener hears only
            // done, and the file holds the 9 bytes of the body.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            WifiDownloadManager.getInstance().enqueue(task, listener);
            TorchTests.await(() -> !heard.isEmpty());
            assertEquals("[done]", heard.toString());
            assertEquals(9, file.length());
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            StandInServer.stop();
        }
    }

    @Test
    public void bitmapIsDecodedSampledDown() throws Exception {
        File png = new File(app.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 400 by 300 PNG as the source.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Asking for 100 by 75 gives a width of 100, a quarter of the source width; a missing file
        // gives null.
        assertEquals(100, BitmapHelper.decodeSampledBitmap(png, 100, 75).getWidth());
        assertNull(BitmapHelper.decodeSampledBitmap(new File(app.getCacheDir(), "none.png"), 100, 75));
    }

    @Test
    public void cornerLabelTakesTapsNextToIt() {
        RelativeLayout parent = new RelativeLayout(app);
        TextView label = new TextView(app);
        label.setOnClickListener(v -> heard.add("label"));
        // After addCornerLabel, a tap on the parent's first child must reach the label's own
        // listener exactly once.
        OverlayViews.addCornerLabel(parent, label, true);
        parent.getChildAt(0).performClick();
        assertEquals("[label]", heard.toString());
    }
}
