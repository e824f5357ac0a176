/*
 * Checks several AbsItemView row kinds, each bound by an ItemAdapter inside a RecyclerView placed
 * in a real activity. row builds the activity and list, passes the list's extras as key–value
 * pairs, binds one bean and returns the single row. The tests read the row's text views, tap the
 * row and inspect the activity it starts and the requests sent to StandInServer. openedDetail
 * reads the next started activity from the host that the latest row call set.
 */
package com.ixrator.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.bean.BookOne2MoreBean;
import com.ixrator.app.bean.BookPeopleNewBean;
import com.ixrator.app.bean.BookRankItemBean;
import com.ixrator.app.bean.CategoryBookBean;
import com.ixrator.app.ui.activity.BookDetailActivity;
import com.ixrator.app.ui.activity.BookRankActivity;
import com.ixrator.app.ui.activity.CategoryBookListActivity;
import com.ixrator.app.ui.view.CategoryBookItemView;
import com.ixrator.app.ui.view.CityMoreView;
import com.ixrator.app.ui.view.NewPersonGiftBagView;
import com.ixrator.app.ui.view.RankItemView;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.item.AbsItemView;
import com.teltaza.base.ui.item.ItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list rows: each binds its bean and its tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewsTest {
    /**
     * Set by row and read by openedDetail and the tests, so row must run first in each test.
     */
    private Activity activity;
    private RecyclerView list;

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** The rows of the given kind in a list of the given activity; the extras are the list's own values. */
    private View row(Class<? extends Activity> host, Class<? extends AbsItemView<?>> kind, Object bean, String... extras) {
        // A fresh host for each call, which keeps started activities from other rows out of the
        // shadow's queue.
        activity = Robolectric.buildActivity(host).setup().get();
        ItemAdapter adapter = new ItemAdapter(kind);
        // The extras alternate key and value; an odd count makes extras[i + 1] run past the array
        // and throw.
        for (int i = 0; i < extras.length; i += 2) {
            adapter.getExtras().putString(extras[i], extras[i + 1]);
        }
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Only one bean is bound, so the wait below looks for exactly one child.
        adapter.setItems(Arrays.asList(bean));
        Waits.until(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started activity, so each call checks a different start.
     */
    private Intent openedDetail(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(BookDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void categoryBookRowShowsCountsAndOpensTheDetailForItsResult() {
        // popularityNum 10000 shows as "1万人气", and wordCount 25000 shows as "2万字", which shows
        // that 2.5 ten-thousands is cut down to 2 and not rounded.
        View row = row(CategoryBookListActivity.class, CategoryBookItemView.class, Waits.bean("{\"bookId\":1003,"
                + "\"bookName\":\"都市最强医仙\",\"type\":1,\"popularityNum\":10000,\"wordCountType\":2,\"wordCount\":25000}",
                CategoryBookBean.class), "page_id", "CLASS", "moduleId", "1");
        assertEquals("都市最强医仙", text(row, R.id.book_name));
        assertEquals("1万人气", text(row, R.id.book_grade));
        assertEquals("2万字", text(row, R.id.book_word_count));
        row.performClick();
        // This row starts the detail with request code 999.
        Intent detail = openedDetail(999);
        assertEquals("1003", detail.getStringExtra("book_id"));
        // The page extra is "CLASS_LIST" even though the list's page_id is "CLASS".
        assertEquals("CLASS_LIST", detail.getStringExtra("page"));
        assertEquals(12, detail.getIntExtra("source", 0));
    }

    @Test
    public void rankRowShowsItsRankValueWithItsUnit() {
        View row = row(BookRankActivity.class, RankItemView.class, Waits.bean("{\"id\":1001,\"name\":\"星河剑主\","
                + "\"rank\":1,\"star\":9.1,\"realWeekCollect\":25000}", BookRankItemBean.class),
                "page_id", "RANK", "rankId", "9001", "rankFrequency", "2");
        assertEquals("1", text(row, R.id.rank_rank_pos));
        assertEquals("9.1", text(row, R.id.tv_score));
        // realWeekCollect 25000 shows as "2万", cut down to whole ten-thousands as in the category
        // row.
        assertEquals("2万", text(row, R.id.tv_rank_value));
        row.performClick();
        // Android's startActivity records request code -1, so this row starts the detail without
        // asking for a result.
        Intent detail = openedDetail(-1);
        assertEquals("RANK", detail.getStringExtra("page"));
        assertEquals(5, detail.getIntExtra("source", 0));
        // The row's tap also sends a request in which the rankId extra 9001 appears as count, with
        // refer RANK and action GRANK.
        Waits.until(() -> StandInServer.requests().stream().anyMatch(r -> r.contains("bookId=1001&index=BOOKSTORE&refer=RANK&count=9001&action=GRANK")));
    }

    @Test
    public void cityModuleSwitchesToItsNextBatchAndOpensABook() {
        View row = row(CategoryBookListActivity.class, CityMoreView.class, Waits.bean("{\"bookCityModuleBean\":{\"id\":\"7\",\"type\":1,"
                + "\"title\":\"热门推荐\",\"childColumns\":[{\"books\":[{\"bookId\":3001,\"bookName\":\"平凡的日子\"},"
                + "{\"bookId\":3002,\"bookName\":\"山河故人\"}]}]}}", BookOne2MoreBean.class), "page_id", "BOOKSTORE", "page_channel", "0");
        assertEquals("热门推荐", text(row, R.id.module_title));
        RecyclerView books = row.findViewById(R.id.rv_all_list);
        Waits.until(() -> books.getChildCount() == 2);
        row.findViewById(R.id.tv_switch).performClick();
        // The switch brings in a batch from the server: five books, with a different first title.
        Waits.until(() -> books.getChildCount() == 5 && !text(books.getChildAt(0), R.id.book_name).equals("平凡的日子"));
        books.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("BOOKSTORE", detail.getStringExtra("page"));
        assertEquals(4, detail.getIntExtra("source", 0));
        // The extra joins three values with " + ", and the module id 7 and page_channel 0 appear
        // as its last two.
        assertEquals("5 + 7 + 0", detail.getStringExtra("extra"));
    }

    @Test
    public void giftBagRowTakesTheTappedBag() {
        // Day 1 has status 3 and is shown as claimed; day 2 has status 1 and is today's bag.
        View row = row(CategoryBookListActivity.class, NewPersonGiftBagView.class, Waits.bean("{\"newUserBagStatuses\":["
                + "{\"day\":1,\"status\":3,\"isToday\":0},{\"day\":2,\"status\":1,\"isToday\":1}]}", BookPeopleNewBean.class));
        RecyclerView bags = row.findViewById(R.id.rv_people_new);
        Waits.until(() -> bags.getChildCount() == 2);
        assertEquals("第1天 已领取", ((TextView) bags.getChildAt(0)).getText().toString());
        assertNotEquals("第2天 已领取", ((TextView) bags.getChildAt(1)).getText().toString());
        bags.getChildAt(1).performClick();
        // The RecyclerView is looked up again on each poll, and the wait ends once day 2 reads as
        // claimed.
        Waits.until(() -> ((TextView) ((ViewGroup) row.findViewById(R.id.rv_people_new)).getChildAt(1)).getText().toString().equals("第2天 已领取"));
    }
}
