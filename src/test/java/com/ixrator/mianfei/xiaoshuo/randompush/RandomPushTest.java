/*
 * Robolectric tests that drive the random-push feature in two ways. Through MainActivity, they
 * check the texts of the "randomPushBook" dialog fragment once the splash result has been fed
 * back. Through RandomPushBookPresenter, they feed a BookReadView that only records which of its
 * callbacks ran, in order. Each test starts StandInServer and initialises ReadUtils with its
 * default config first. After each test AppRoutes.register() runs, which matters because the last
 * test swaps its own ChapterContent route in through StandInServer.route.
 */
package com.ixrator.mianfei.xiaoshuo.randompush;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.ui.activity.BookRankActivity;
import com.ixrator.app.ui.activity.MainActivity;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.ixrator.app.ui.view.BookReadView;
import com.ixrator.app.ui.view.RandomPushBookDialog;
import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;
import com.ixrator.mianfei.xiaoshuo.read.utils.ReadUtils;
import com.shuduoduo.xiaoshuo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AppRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A random book with its first chapter, decrypted and indented, in the dialog the start shows and in a reader view. */
@RunWith(RobolectricTestRunner.class)
public class RandomPushTest {
    /**
     * A BookRankActivity that serves only as the context the presenter is built with.
     */
    private FragmentActivity activity;
    /**
     * Log of view callbacks in the order they arrive; the presenter tests wait on its size and
     * then compare its entries.
     */
    private final List<String> calls = new ArrayList<>();
    private final BookReadView view = new BookReadView() {
        public void showLoading() {
            calls.add("loading");
        }

        public void hideLoading() {
            calls.add("hide");
        }

        public void showLoadFailed() {
            calls.add("failed");
        }

        public void showEmpty() {
            calls.add("empty");
        }

        public void showBook(RandomPushBean.BookBean book) {
            calls.add("book");
        }

        // Prefixes the title with "main:" or "other:" depending on the calling looper, so a test
        // can tell from the log which thread delivered the chapter.
        public void showChapter(String content, String title) {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + title);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ReadUtils.init(ReadUtils.DEFAULT_CONFIG);
        activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
    }

    @After
    public void routes() {
        AppRoutes.register();
    }

    private static void assertIndented(String chapter) {
        for (String paragraph : chapter.split("\n")) {
            assertTrue(paragraph, paragraph.startsWith("　　") && paragraph.length() > 2 && paragraph.charAt(2) != ' ');
        }
    }

    @Test
    public void theStartShowsARandomBookAndChangesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts its splash for a result during setup; handing back
        // SPLASH_RESULT_CODE here plays the splash's part before the test waits for the dialog.
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(splash, SplashScreenActivity.SPLASH_RESULT_CODE, null);
        FragmentManager fragments = main.getSupportFragmentManager();
        // The dialog fragment is added later, after the book has loaded, so the test waits for its
        // tag rather than looking it up at once.
        Waits.until(() -> fragments.findFragmentByTag("randomPushBook") != null);
        // These view references are kept across the change click, so the later wait only succeeds
        // if the change updates this same view in place.
        View dialog = fragments.findFragmentByTag("randomPushBook").getView();
        TextView name = dialog.findViewById(R.id.random_push_book_name);
        TextView content = dialog.findViewById(R.id.random_push_chapter_content);
        String first = name.getText().toString();
        assertTrue(((TextView) dialog.findViewById(R.id.random_push_chapter_title)).getText().toString().startsWith("第一章"));
        assertIndented(content.getText().toString());

        dialog.findViewById(R.id.random_push_change).performClick();
        // Waits until all three hold together: a different book name, the fragment not hidden, and
        // the status view gone. Only then is the new book fully shown.
        Waits.until(() -> !name.getText().toString().equals(first)
                && !((RandomPushBookDialog) fragments.findFragmentByTag("randomPushBook")).isHidden()
                && dialog.findViewById(R.id.random_push_status).getVisibility() == View.GONE);
        assertNotEquals(first, name.getText().toString());
        assertIndented(content.getText().toString());
    }

    @Test
    public void aBookArrivingWhileTheStartIsStoppedShowsWhenItComesBack() {
        // The controller is kept so the activity's lifecycle can be moved by hand below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent splash = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(splash, SplashScreenActivity.SPLASH_RESULT_CODE, null);
        // Stopping right after the splash result means the book arrives while the activity is
        // stopped; the fragment tag is awaited in that state.
        controller.pause().stop();
        Waits.until(() -> main.getSupportFragmentManager().findFragmentByTag("randomPushBook") != null);
        controller.start().resume();
        // After start and resume, the dialog must be showing, not merely added.
        assertTrue(((RandomPushBookDialog) main.getSupportFragmentManager().findFragmentByTag("randomPushBook")).getDialog().isShowing());
    }

    @Test
    public void theReaderViewGetsTheChapterOnTheMainThread() {
        // Three callbacks are expected. The second must be "book" and the third the chapter,
        // delivered on the main looper with a title starting 第一章; the first entry is not checked.
        new RandomPushBookPresenter(activity, view).requestRandomPush(2001);
        Waits.until(() -> calls.size() == 3);
        assertEquals("book", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("main:第一章"));
    }

    @Test
    public void aChapterThatCannotBeReadFails() {
        // With the default routes this request is expected to log exactly two entries. The final
        // expected log contains no "loading", so requestChapter is expected not to call
        // showLoading.
        new RandomPushBookPresenter(activity, view).requestChapter(1002);
        Waits.until(() -> calls.size() == 2);
        // Replaces the chapter route with a reply whose status is 1 but whose content the test
        // expects the reader to reject, so the second request must fail just like the first.
        StandInServer.route("/Api/read/ChapterContent", (path, query, body) ->
                "{\"status\":1,\"data\":{\"secret\":\"s\",\"content\":\"bm90IGVuY3J5cHRlZA==\",\"chapterTitle\":\"x\"}}");
        new RandomPushBookPresenter(activity, view).requestChapter(1001);
        Waits.until(() -> calls.size() == 4);
        assertEquals("[hide, failed, hide, failed]", calls.toString());
    }
}
