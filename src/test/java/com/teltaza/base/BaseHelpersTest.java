/*
 * Tests for the base module's helpers. BaseApplication leaves its foreground state only on an
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcast whose reason is "homekey". setHtmlText parses its text as
 * HTML only when tags are present. Three list extensions reorder, trim and clamp sublists.
 * mapPacking turns a Single's failure into a Packing value instead of an error.
 */
package com.teltaza.base;

import android.content.Intent;
import android.widget.TextView;

import com.teltaza.base.c.ListExtKt;
import com.teltaza.base.c.ViewExtKt;
import com.teltaza.base.common.BaseApplication;
import com.teltaza.base.rx.Packing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app base: the home key leaves the foreground; the view, list and Rx helpers. */
@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    @Test
    public void theHomeKeyLeavesTheForeground() {
        BaseApplication app = BaseApplication.Companion.getContext();
        app.setOnForeground(true);
        // Broadcasts are delivered on the main looper, so each send is followed by idling it
        // before the flag is checked; the "recentapps" reason must leave the app in the
        // foreground.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(app.isOnForeground());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(app.isOnForeground());
    }

    @Test
    public void htmlTextIsParsedOnlyWhenItHasTags() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Without tags the text is set as given, so the entity "&amp;" is not decoded.
        ViewExtKt.setHtmlText(view, "1 &amp; 2");
        assertEquals("1 &amp; 2", view.getText().toString());
        // With tags present, the bold markup is dropped and "&amp;" decodes to "&".
        ViewExtKt.setHtmlText(view, "<b>粗</b>体 &amp;");
        assertEquals("粗体 &", view.getText().toString());
    }

    @Test
    public void listHelpers() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // The element already in the list moves to the front instead of being added twice: [a, b,
        // c] becomes [c, a, b].
        ListExtKt.addSingleTop(list, "c");
        assertEquals(Arrays.asList("c", "a", "b"), list);
        // Trimming to 2 drops the tail: [c, a, b] becomes [c, a].
        ListExtKt.trimToSize(list, 2);
        assertEquals(Arrays.asList("c", "a"), list);
        // The end index 9 is clamped to the size 2, giving the range 1..2, which is [a].
        assertEquals(Arrays.asList("a"), ListExtKt.safeSubList(list, 1, 9));
        ArrayList<Object> blocks = new ArrayList<>();
        // From index 2 on a two-element list the range is empty, so nothing is added and false is
        // returned. Then 0..1 adds [c] to blocks as a single element.
        assertFalse(ListExtKt.addSubListNotEmpty(blocks, list, 2, 4));
        assertTrue(ListExtKt.addSubListNotEmpty(blocks, list, 0, 1));
        assertEquals(Arrays.asList(Arrays.asList("c")), blocks);
    }

    @Test
    public void mapPackingTurnsAnErrorIntoAValue() {
        // blockingGet does not throw here: the IOException comes back inside the Packing, with
        // getData() null.
        Packing<String> failed = ViewExtKt.mapPacking(Single.<String>error(new IOException("x"))).blockingGet();
        assertNull(failed.getData());
        assertEquals("x", failed.getError().getMessage());
        assertEquals("ok", ViewExtKt.mapPacking(Single.just("ok")).blockingGet().getData());
    }
}
