/*
 * Binds three comments through CommentAdapter in a ListView, then rebinds one row view by hand
 * with getView to check what a recycled row keeps. The first comment is long, with an avatar and a
 * vote of 0. The second has an empty avatar and nick, and the third has empty content. Shown
 * comment text only appears after the main looper runs, so text checks wait or idle the looper.
 */
package com.ixrator.app.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.ixrator.app.bean.CommentItemBean;
import com.ixrator.app.ui.activity.BookRankActivity;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comment rows: a long comment is cut to three lines and opens in full; recycled rows keep nothing, an empty comment's text included. */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {
    /**
     * Five lines exceed the three-line limit, so the shown text is cut inside the third line and
     * ends with an ellipsis.
     */
    private static final String LONG = "第一行评论\n第二行评论\n第三行评论\n第四行评论\n第五行";

    private static CommentItemBean comment(String json) {
        return Waits.bean(json, CommentItemBean.class);
    }


    @Test
    public void longCommentIsCutAndOpensAndARecycledRowShowsTheNextComment() {
        // BookRankActivity only serves as a host; its content is replaced by the list.
        Activity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        ListView listView = new ListView(activity);
        activity.setContentView(listView);
        CommentAdapter adapter = new CommentAdapter(activity);
        listView.setAdapter(adapter);
        adapter.setComments(Arrays.asList(
                comment("{\"avatar\":\"http://img.shuduoduo.example/a.png\",\"nick\":\"书友甲\",\"vote\":0,\"content\":\"" + LONG.replace("\n", "\\n") + "\"}"),
                comment("{\"avatar\":\"\",\"nick\":\"\",\"vote\":4,\"content\":\"好看\"}"),
                comment("{\"avatar\":\"\",\"nick\":\"书友乙\",\"vote\":3,\"content\":\"\"}")));
        // At least two rows must be laid out before the first row view is read and rebound.
        Waits.until(() -> listView.getChildCount() >= 2);
        View row = listView.getChildAt(0);
        TextView content = row.findViewById(R.id.book_comment_item_comment);
        Waits.until(() -> content.getText().toString().equals("第一行评论\n第二行评论\n第三..."));
        // With a vote of 0 the rating bar is INVISIBLE; the next comment, with a vote of 4, must
        // make it VISIBLE again.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.book_comment_item_ratingbar).getVisibility());
        // Tapping the open control replaces the cut text with the full comment, line breaks
        // included.
        row.findViewById(R.id.book_detail_open).performClick();
        assertEquals(LONG, content.getText().toString());

        // Passing row as the convertView rebinds the same views with comment 1, so content still
        // refers to the text view now used for it.
        View recycled = adapter.getView(1, row, listView);
        // An empty nick must clear the earlier one rather than keep the first comment's nick.
        assertEquals("", ((TextView) recycled.findViewById(R.id.book_comment_item_nick)).getText().toString());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.book_comment_item_ratingbar).getVisibility());
        // An empty avatar falls back to the default drawable resource.
        assertEquals(R.mipmap.icon_book_detail_default,
                shadowOf(((ImageView) recycled.findViewById(R.id.book_comment_item_logo)).getDrawable()).getCreatedFromResId());
        Waits.until(() -> content.getText().toString().equals("好看"));
        // The short comment hides the open control that the long one showed.
        assertTrue(recycled.findViewById(R.id.book_detail_open).getVisibility() == View.GONE);
        adapter.getView(2, recycled, listView);
        // Empty content is applied at once, with no wait.
        assertEquals("", content.getText().toString());
        // Bound again before the previous comment's text was set: that text is dropped.
        adapter.getView(1, recycled, listView);
        adapter.getView(2, recycled, listView);
        // Rebinding comment 1 and then comment 2 before the looper runs, then idling 200 ms, lets
        // any pending text from comment 1 run; the row must still show comment 2's empty text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("", content.getText().toString());
    }
}
