/*
 * Runs SearchActivity and its presenters against StandInServer and reads the search list as one
 * string. rows joins each row's text with a trailing '|'; a book row adds its first two text
 * children. prompt gives the load prompt's text, or an empty string when it is hidden. search
 * types a keyword and presses the search button. The tests poll these strings until they match,
 * because results arrive asynchronously.
 */
package com.ixrator.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.activity.SearchActivity;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page with its presenters on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Kept so a test can run the activity through pause, stop and destroy.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void open() throws Exception {
        StandInServer.start();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private LinearLayout list() {
        return activity.findViewById(R.id.search_list);
    }

    /** Each row's text, a book row's parts (name, author) joined. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // Keyword and header rows are plain TextViews; any other row is read as a group whose
            // first two children are TextViews, and a row that is neither throws
            // ClassCastException.
            if (row instanceof TextView) {
                rows.append(((TextView) row).getText());
            } else {
                ViewGroup parts = (ViewGroup) row;
                rows.append(((TextView) parts.getChildAt(0)).getText()).append(((TextView) parts.getChildAt(1)).getText());
            }
            rows.append('|');
        }
        return rows.toString();
    }

    private String prompt() {
        ViewGroup prompt = activity.findViewById(R.id.load_prompt_layout);
        // A hidden prompt reads as "" so that waits can require prompt().isEmpty().
        return prompt.getVisibility() == View.VISIBLE ? ((TextView) prompt.getChildAt(0)).getText().toString() : "";
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void showsWhatEverybodySearchesThenTheBooksAKeywordFinds() {
        // Before any search, the list shows the keywords that everyone searches, followed by two
        // book rows.
        Waits.until(() -> rows().equals("星河剑主|重生|医仙|大明|大明锦衣卫 · 史官|凤栖梧桐 · 素心|") && prompt().isEmpty());
        search("星河");
        Waits.until(() -> rows().startsWith("星河剑主 · 云中客|为你推荐|") && prompt().isEmpty());
        search("无此书");
        Waits.until(() -> prompt().equals(activity.getString(R.string.prompt_empty)));

        search("星河");
        Waits.until(() -> list().getChildCount() > 0);
        // Destroying the activity has to send the SearchCount POST that the next wait looks for.
        controller.pause().stop().destroy();
        // The encoded form body carries the keyword that was searched twice above, with a count of
        // 2.
        Waits.until(() -> StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /Api/bookcity/SearchCount ")
                && r.contains("%22keyword%22%3A%22%E6%98%9F%E6%B2%B3%22%2C%22count%22%3A2")));
    }

    @Test
    public void aTappedKeywordSearchesItsBooks() {
        Waits.until(() -> rows().endsWith("凤栖梧桐 · 素心|"));
        // Child 3 and child 2 are two keyword rows tapped in quick succession; only the later
        // tap's result, for child 2, may remain.
        View earlier = list().getChildAt(3);
        View later = list().getChildAt(2);
        earlier.performClick();
        later.performClick();
        Waits.until(() -> rows().equals("都市最强医仙 · 林小北|"));
        // Waits another 300 ms so that a late reply to the earlier tap would have time to
        // overwrite the list before the assertion.
        long settled = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > settled);
        assertEquals("都市最强医仙 · 林小北|", rows());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.contains("keyword=%E5%8C%BB%E4%BB%99&searchType=1")));
    }

    @Test
    public void theMoreRowAppendsTheNextPageUntilOneIsEmpty() {
        String more = activity.getString(R.string.search_more) + "|";
        Waits.until(() -> rows().endsWith("凤栖梧桐 · 素心|"));
        String start = rows();
        // A blank keyword leaves the list exactly as it was.
        search(" ");
        assertEquals(start, rows());
        search("云中客");
        // An author search lists the author's books, then the recommendation header, then the
        // "more" row last.
        Waits.until(() -> rows().startsWith("星河剑主 · 云中客|剑主外传一 · 云中客|") && rows().contains("为你推荐|") && rows().endsWith(more));
        list().getChildAt(list().getChildCount() - 1).performClick();
        Waits.until(() -> rows().endsWith("|剑主外传十 · 云中客|" + more) && prompt().isEmpty());
        // The rows without the "more" row, which is what the list should look like once a page
        // comes back empty.
        String shown = rows().replace(more, "");
        list().getChildAt(list().getChildCount() - 1).performClick();
        // The second tap on "more" asks for cursor 3, and that page holds no books.
        Waits.until(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("currentCursor=3")));
        long settled = System.currentTimeMillis() + 500;
        Waits.until(() -> System.currentTimeMillis() > settled);
        // The empty page adds no rows and removes the "more" row, and it shows no empty prompt.
        assertEquals(shown, rows());
        assertEquals("", prompt());
    }

    @Test
    public void aBooksAuthorListsTheAuthorsBooksAndTheRestOpensTheBook() {
        Waits.until(() -> rows().endsWith("凤栖梧桐 · 素心|"));
        search("星河");
        Waits.until(() -> rows().startsWith("星河剑主 · 云中客|"));
        ViewGroup row = (ViewGroup) list().getChildAt(0);
        // The first part of a book row, its name, opens the detail screen.
        row.getChildAt(0).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second part, the author, runs an author search whose first page is requested with
        // cursor 1.
        row.getChildAt(1).performClick();
        Waits.until(() -> rows().startsWith("星河剑主 · 云中客|剑主外传一 · 云中客|") && rows().endsWith(activity.getString(R.string.search_more) + "|"));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.startsWith("POST /Api/bookcity/SearchResultAuthList ")
                && r.contains("keyword=%E4%BA%91%E4%B8%AD%E5%AE%A2&currentCursor=1")));
    }
}
