/*
 * Exercises RankCategorySimpleAdapter on its own inside a RecyclerView hosted by BookRankActivity.
 * The test checks the text colour of the chosen and unchosen rows and the object a tap hands to
 * the listener. It then checks that a null category list leaves the list with no rows.
 */
package com.ixrator.app.adapter;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.bean.BookRankCategoryBean;
import com.ixrator.app.ui.activity.BookRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The plain category sidebar: the chosen category in red, a tap hands its bean, no list empties it. */
@RunWith(RobolectricTestRunner.class)
public class RankCategorySimpleAdapterTest {

    @Test
    public void marksTheChosenCategoryAndHandsTheTappedOne() {
        // The activity only serves as a context and a window for the list; its own content is
        // replaced below.
        BookRankActivity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        Object[] tapped = new Object[1];
        // The listener keeps the tapped view's tag, so the assertion further down shows that the
        // adapter tags each row with its bean.
        RankCategorySimpleAdapter adapter = new RankCategorySimpleAdapter(activity, view -> tapped[0] = view.getTag());
        // The third argument is false here and true for the first category, and only the true one
        // is drawn in red.
        BookRankCategoryBean city = new BookRankCategoryBean(12, "都市", false);
        adapter.setCategories(Arrays.asList(new BookRankCategoryBean(11, "玄幻", true), city));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Waits.until(() -> list.getChildCount() == 2);
        assertEquals(activity.getResources().getColor(com.zzdm.ad.R.color.standard_red_main_color_c1),
                ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(com.shuduoduo.xiaoshuo.R.color.color_898989),
                ((TextView) list.getChildAt(1)).getCurrentTextColor());
        View row = list.getChildAt(1);
        row.performClick();
        assertEquals(city, tapped[0]);
        adapter.setCategories(null);
        // Idling the main looper for 100 ms gives the RecyclerView time to lay out again after the
        // data change, before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }
}
