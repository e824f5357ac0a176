/*
 * Runs FeedBackHistoryActivity against StandInServer and counts the feedback-history GET requests
 * in the server's log. One test checks the rows and then synthesizes a pull gesture to trigger a
 * reload. The other points the app at a failing address, waits for the error prompt, restores the
 * address and taps the prompt to retry.
 */
package com.ixrator.mianfei.xiaoshuo.mine.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbs.ServerHost;
import com.ixrator.app.Waits;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The feedback history: a page base loading through its presenter and MessageApi, refreshed by a pull. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackHistoryActivityTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Counted against a baseline taken at the start of a test, because the log may hold requests
     * from other tests.
     */
    private static long calls() {
        return StandInServer.requests().stream().filter(r -> r.startsWith("GET /Api/Message/feedBackHistory")).count();
    }

    /**
     * Sends a down, move and up sequence at x 10, 50 ms apart, from fromY to toY; the layout must
     * receive all three to see a pull.
     */
    private static void pull(View layout, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void showsTheHistoryAndAPullLoadsItAgain() {
        long before = calls();
        FeedBackHistoryActivity activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.feedback_list);
        Waits.until(() -> list.getChildCount() == 2);
        // A row shows the feedback text and the reply on a second line.
        assertEquals("第三章有错别字\n回复：感谢反馈，已修正", ((TextView) list.getChildAt(0)).getText().toString());
        pull(activity.findViewById(R.id.pull_layout), 10, 400);
        // Two requests after the baseline: the first load and the one triggered by the pull.
        Waits.until(() -> calls() == before + 2);
    }

    @Test
    public void aFailedLoadOffersARetry() {
        String server = System.getProperty(ServerHost.SETTING);
        // Requests to this local port fail, which brings up the network-error prompt.
        System.setProperty(ServerHost.SETTING, "http://127.0.0.1:1");
        FeedBackHistoryActivity activity;
        ViewGroup prompt;
        try {
            activity = Robolectric.buildActivity(FeedBackHistoryActivity.class).setup().get();
            prompt = activity.findViewById(R.id.load_prompt_layout);
            Waits.until(() -> prompt.getVisibility() == View.VISIBLE
                    && ((TextView) prompt.getChildAt(0)).getText().toString().equals(activity.getString(R.string.prompt_net_error)));
        } finally {
            // Restored before the retry, so the retry reaches StandInServer and succeeds.
            System.setProperty(ServerHost.SETTING, server);
        }
        prompt.performClick();
        LinearLayout list = activity.findViewById(R.id.feedback_list);
        // The retry fills the list with two rows and hides the prompt.
        Waits.until(() -> list.getChildCount() == 2 && prompt.getVisibility() == View.GONE);
    }
}
