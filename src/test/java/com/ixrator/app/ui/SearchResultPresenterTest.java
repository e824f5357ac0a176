/*
 * Calls SearchResultPresenter directly against StandInServer with a SearchResultView that records
 * each callback as a token. The tests cover an author search, a second search issued while the
 * first is still running, and a result that lacks its book list. One test swaps in its own route
 * for the search endpoint, and the @After method puts the app's routes back.
 */
package com.ixrator.app.ui;

import com.ixrator.app.Waits;
import com.ixrator.app.bean.SearchRecommdBookListBean;
import com.ixrator.app.bean.SearchResultListBean;
import com.ixrator.app.presenter.SearchResultPresenter;
import com.ixrator.app.ui.view.SearchResultView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** Author searches, a search replacing a running one and a result without its list. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private final SearchResultView view = new SearchResultView() {
        public void showLoading() {
            calls.add("loading");
        }

        public void dismissLoading() {
            calls.add("dismiss");
        }

        public void showNetError() {
            calls.add("error");
        }

        public void showEmpty() {
            calls.add("empty");
        }

        public void showSearchResult(SearchResultListBean bean) {
            // Records the first result's book name, so a result with no rows in its list would
            // throw here.
            calls.add("result " + bean.getCommentList().get(0).getBookName());
        }

        public void showRecommendBooks(SearchRecommdBookListBean bean) {
            // Records only how many recommended books arrived.
            calls.add("recommend " + bean.getBookList().size());
        }
    };

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void routes() {
        // Registers the app's routes again, undoing any route a test replaced, so later tests see
        // the usual responses.
        AppRoutes.register();
    }

    @Test
    public void findsTheBooksOfAnAuthor() {
        new SearchResultPresenter(view).searchAuthList("素心", 1);
        Waits.until(() -> calls.size() == 3);
        assertEquals("[loading, result 凤栖梧桐, dismiss]", calls.toString());
    }

    @Test
    public void aNewSearchDropsTheOneStillRunning() {
        SearchResultPresenter presenter = new SearchResultPresenter(view);
        presenter.search("大明", 1, 0);
        presenter.search("医仙", 1, 0);
        // At least four tokens, then another 300 ms, so that a late reply to the first search
        // would have time to add tokens.
        Waits.until(() -> calls.size() >= 4);
        long end = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > end);
        // Only the second search's result and recommendations arrive, with one loading and one
        // dismiss.
        assertEquals("[loading, result 都市最强医仙, recommend 3, dismiss]", calls.toString());
    }

    @Test
    public void aResultWithoutItsListIsEmpty() {
        // A successful status with an empty data object makes the presenter show "empty" and not a
        // result.
        StandInServer.route("/Api/bookcity/SearchResultList", (path, query, body) -> "{\"status\":1,\"data\":{}}");
        new SearchResultPresenter(view).search("星河", 1, 0);
        Waits.until(() -> calls.size() == 3);
        assertEquals("[loading, empty, dismiss]", calls.toString());
    }
}
