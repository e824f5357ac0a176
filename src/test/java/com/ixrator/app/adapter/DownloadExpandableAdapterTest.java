/*
 * Checks how BookDownloadActivity marks and selects chapters when the download records and the
 * files on disk disagree for one book. The test writes a chapter file and two download rows, then
 * starts the activity with one group of three chapters. It waits for the record count to settle,
 * expands the group, and reads each child row's label. It then taps the group checkbox and single
 * rows and reads the "selected" counter after each tap.
 */
package com.ixrator.app.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrator.app.Waits;
import com.ixrator.app.bean.BookDownloadChapterListBean;
import com.ixrator.app.ui.activity.BookDownloadActivity;
import com.ixrator.mianfei.xiaoshuo.read.utils.DownloadDbHelper;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Choosing chapters to download: chapters on disk are labelled and never chosen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadExpandableAdapterTest {

    @Test
    public void choosingAGroupChoosesItsChaptersNotYetDownloaded() throws Exception {
        // Chapter 12 is on disk, chapter 13 only in the records (its stale record is dropped).
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book/7");
        // The chapter file must exist under filesDir/book/7 before the activity starts, because
        // the activity is what compares records with files.
        book.mkdirs();
        new File(book, "12.txt").createNewFile();
        // One row each for chapters 12 and 13, both under book "7", so exactly one of them has a
        // file behind it.
        for (long chapter : new long[]{12, 13}) {
            ContentValues row = new ContentValues();
            row.put("bookId", "7");
            row.put("chapterId", chapter);
            DownloadDbHelper.getInstance().getWritableDatabase().insert("chapter_download", null, row);
        }
        ArrayList<BookDownloadChapterListBean> groups = new Gson().fromJson("[{\"chapters\":[{\"id\":11,\"seqNum\":1,\"title\":\"第1章\"},"
                + "{\"id\":12,\"seqNum\":2,\"title\":\"第2章\"},{\"id\":13,\"seqNum\":3,\"title\":\"第3章\"}]}]",
                new TypeToken<ArrayList<BookDownloadChapterListBean>>() { }.getType());
        BookDownloadActivity activity = Robolectric.buildActivity(BookDownloadActivity.class,
                new Intent().putExtra("book_id", "7").putExtra("chapters", groups)).setup().get();
        // Two rows were inserted, so a count of 1 shows the activity has finished dropping the row
        // without a file.
        Waits.until(() -> DownloadDbHelper.getInstance().queryByBookId("7").size() == 1);
        ExpandableListView list = activity.findViewById(R.id.download_chapter_list);
        list.expandGroup(0);
        // One group header plus three chapter rows gives 4 children.
        Waits.until(() -> list.getChildCount() == 4);
        // The header label runs from the first chapter title in the group to the last.
        assertEquals("第1章—第3章", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cahpter_interval)).getText().toString());
        // Child 2 is chapter 12, whose file exists, so its download label shows; child 3 is
        // chapter 13, whose record was dropped.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_download).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.tv_download).getVisibility());

        // Choosing the whole group selects chapters 11 and 13 and skips chapter 12, which is on
        // disk, so the counter reads 2.
        list.getChildAt(0).findViewById(com.zzdm.ad.R.id.checkbox).performClick();
        assertEquals("已选 2 章", ((TextView) activity.findViewById(R.id.download_selected)).getText().toString());
        // The selection may rebind the list, so wait for all four rows again before reading them
        // by index.
        Waits.until(() -> list.getChildCount() == 4);
        // Tapping the downloaded chapter 12 changes nothing.
        list.getChildAt(2).performClick();
        assertEquals("已选 2 章", ((TextView) activity.findViewById(R.id.download_selected)).getText().toString());
        // Tapping chapter 11 deselects it, so the count drops from 2 to 1.
        list.getChildAt(1).performClick();
        assertEquals("已选 1 章", ((TextView) activity.findViewById(R.id.download_selected)).getText().toString());
    }
}
