/*
 * Drives BookRankPresenter against StandInServer through a BookCityView that records each callback
 * it receives as a short token in calls. Each test waits until enough tokens have arrived and then
 * compares the whole sequence as one string. Any extra or late callback therefore shows up in the
 * assertion. Some tests wait an extra 300 ms so that a dropped request would still have time to
 * reach the view.
 */
package com.ixrator.app.presenter;

import android.app.Activity;

import com.dbs.ServerHost;
import com.ixrator.app.Waits;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookRankItemBean;
import com.ixrator.app.bean.BookSiteBean;
import com.ixrator.app.ui.view.BookCityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The rank's paging rules: empty first page, end of the list, failures, a newer category. */
@RunWith(RobolectricTestRunner.class)
public class BookRankPresenterTest {
    /**
     * Filled from the presenter's callbacks, which may run off the test thread; waitFor polls its
     * size.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only the loading, state and paging callbacks plus onObjectsLoaded record anything;
     * getActivity returns null, so the presenter gets no activity from the view.
     */
    private final BookCityView view = new BookCityView() {
        public void onSiteLoaded(BookSiteBean data) {
        }

        public void onObjectLoaded(Object data, boolean resetPageNum) {
        }

        public void onObjectsLoaded(List<Object> data) {
            // Only the first row's name and rank are recorded, for example "rows 凤栖梧桐 #1".
            calls.add("rows " + ((BookRankItemBean) data.get(0)).getName() + " #" + ((BookRankItemBean) data.get(0)).getRank());
        }

        public void onCityItemsLoaded(List<BookCityItemBean> data) {
        }

        public void showLoading() {
            calls.add("loading");
        }

        public void dismissLoading() {
            calls.add("dismiss");
        }

        public void showEmpty() {
            calls.add("empty");
        }

        public void showNetworkError() {
            calls.add("error");
        }

        public void showForceUpdateFinish(int result) {
            calls.add("refresh " + result);
        }

        public void showLoadMoreFinish(int result) {
            calls.add("more " + result);
        }

        public boolean isVisibleToUser() {
            return true;
        }

        public Activity getActivity() {
            return null;
        }
    };

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Uses at least rather than exactly, so callbacks beyond the count still appear in the final
     * string comparison.
     */
    private void waitFor(int count) {
        Waits.until(() -> calls.size() >= count);
    }

    @Test
    public void pagesThroughACategoryUntilItsEnd() {
        BookRankPresenter presenter = new BookRankPresenter(null, view);
        presenter.loadCategory(21, 1, true);
        waitFor(4);
        // Asked after the first page's four tokens have arrived; page 2 adds only "dismiss" and
        // "more 2" and no rows.
        presenter.loadPage(2);
        waitFor(6);
        assertEquals("[loading, dismiss, refresh 0, rows 凤栖梧桐 #1, dismiss, more 2]", calls.toString());
    }

    @Test
    public void aNewCategoryDropsTheLoadOfTheEarlierOne() {
        BookRankPresenter presenter = new BookRankPresenter(null, view);
        presenter.loadCategory(11, 1, false);
        // Issued at once after the category 11 load, so the category 11 response, if it arrives,
        // must not reach the view.
        presenter.loadCategory(21, 1, false);
        waitFor(4);
        // Waits another 300 ms after the four tokens so that a late category 11 reply would have
        // time to add tokens.
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        assertEquals("[loading, dismiss, refresh 0, rows 凤栖梧桐 #1]", calls.toString());
    }

    @Test
    public void anUnknownCategoryIsEmpty() {
        new BookRankPresenter(null, view).loadCategory(99, 1, false);
        waitFor(4);
        // An unknown category gives "empty" and "more 1" in place of rows and a refresh result.
        assertEquals("[loading, dismiss, empty, more 1]", calls.toString());
    }

    @Test
    public void aFailureShowsTheErrorOnPageOneAndStopsLoadingMoreLater() {
        // Keeps the current server setting so the finally block can restore it for later tests
        // even if waiting fails.
        String server = System.getProperty(ServerHost.SETTING);
        // Points requests at a local port that the expected error tokens show fails.
        System.setProperty(ServerHost.SETTING, "http://127.0.0.1:1");
        try {
            BookRankPresenter presenter = new BookRankPresenter(null, view);
            presenter.loadCategory(11, 1, false);
            waitFor(4);
            presenter.loadPage(2);
            waitFor(7);
        } finally {
            System.setProperty(ServerHost.SETTING, server);
        }
        // Page one reports "error" and "refresh 1"; page two reports "more 1" and then "refresh 1"
        // again, with no error screen.
        assertEquals("[loading, dismiss, error, refresh 1, dismiss, more 1, refresh 1]", calls.toString());
    }

    @Test
    public void releaseCancelsTheRunningRequest() {
        BookRankPresenter presenter = new BookRankPresenter(null, view);
        presenter.loadCategory(11, 1, false);
        // Cancels before the response can arrive, so after 300 ms only the "loading" token from
        // the call itself remains.
        presenter.release();
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        assertEquals("[loading]", calls.toString());
    }
}
