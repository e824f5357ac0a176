/*
 * Builds the chapter list from the intent's book id and chapter groups, and keeps a label that
 * updateSelectedChapters refreshes with the size of the list it is given.
 */
package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixrator.app.adapter.DownloadExpandableAdapter;
import com.ixrator.app.bean.BookDownloadChapterBean;
import com.ixrator.app.bean.BookDownloadChapterListBean;
import com.shuduoduo.xiaoshuo.R;
import com.teltaza.base.ui.activity.BaseActivity;

import java.util.List;

/**
 * Chooses chapters of a book ("book_id") to download among the groups it is handed ("chapters", a
 * list of BookDownloadChapterListBean), and shows how many are chosen.
 */
public class BookDownloadActivity extends BaseActivity {
    private TextView selectedView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_download);
        selectedView = findViewById(R.id.download_selected);
        ExpandableListView listView = findViewById(R.id.download_chapter_list);
        // The unchecked cast takes whatever "chapters" holds; without that extra the adapter gets
        // null.
        listView.setAdapter(new DownloadExpandableAdapter(this, getIntent().getStringExtra("book_id"),
                (List<BookDownloadChapterListBean>) getIntent().getSerializableExtra("chapters")));
    }

    public void updateSelectedChapters(List<BookDownloadChapterBean> chapters) {
        // Passes the count into the format string, so three chosen chapters show the label
        // formatted with 3; the list must not be null.
        selectedView.setText(getString(R.string.download_selected, chapters.size()));
    }
}
