/*
 * Robolectric tests of the reward ad flow. Loading and showing starts TorchActivity with the ad's
 * JSON in the content extra. openPage registers a video length for the ad's video url, builds the
 * page and waits for show; the tests then drive taps, time and back presses. heard is the
 * Recorder's own list, so the expected sequences use its words.
 */
package com.ak.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.core.loader.view.reward2.RewardAd;
import com.ak.torch.core.loader.view.reward2.RewardCardView;
import com.ak.torch.shell.TorchSdk;
import com.ak.torch.shell.adspace.AdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardTest {
    private final Recorder listener = new Recorder();
    /**
     * This is the recorder's own list, so it sees every callback as it happens.
     */
    private final List<String> heard = listener.heard;

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Loads and shows a reward ad; returns the video page it opens, its video set to last the given ms. */
    private Activity openPage(String adSpace, int videoMs) throws Exception {
        TorchTests.initSdk();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardAd ad = TorchSdk.createRewardAd(host, new AdSpace(adSpace), listener);
        ad.load();
        // Each idle runs what load or show queued on the main looper, so show follows a finished
        // load and the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read back instead of launched, so the test decides when the page is built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        String video = new JSONObject(intent.getStringExtra("content")).getString("video");
        // The video length must be registered before the page is built; e.g. 12000 ms makes a 12 s
        // video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(videoMs, 0));
        Activity page = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        // The show callback can arrive after setup, so the helper returns only once show is heard.
        TorchTests.await(() -> heard.contains("show"));
        return page;
    }

    @Test
    public void watchedVideoEarnsTheReward() throws Exception {
        Activity page = openPage("reward-1", 12000);
        // Tapping the reward card gives click; 13 s of idle then runs past the end of the 12 s
        // video.
        find(page.getWindow().getDecorView(), RewardCardView.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        // Back after the video ends finishes the page, and the close reports the reward as earned.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals("[loaded, show, click, close true]", heard.toString());
    }

    @Test
    public void pageWithUnreadableContentCloses() {
        TorchTests.initSdk();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorchActivity.class)
                .putExtra("type", 2).putExtra("content", "not json");
        assertTrue(Robolectric.buildActivity(TorchActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void backClosesOnlyAfterTenSecondsAndWithoutReward() throws Exception {
        Activity page = openPage("reward-2", 30000);
        // After 3 s the page ignores back and stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(false, page.isFinishing());
        // After 9 more seconds, 12 s in all, back finishes the page even though the 30 s video is
        // unfinished, so no reward is given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // No click word appears, since the card was never tapped.
        assertEquals("[loaded, show, close false]", heard.toString());
    }
}
