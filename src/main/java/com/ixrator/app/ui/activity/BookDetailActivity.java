package com.ixrator.app.ui.activity;

import android.os.Bundle;

import com.teltaza.base.ui.activity.BaseActivity;

/**
 * A book's detail page; it shows what it is handed (book_id, base_data, page, source, extra).
 */
public class BookDetailActivity extends BaseActivity {
    /** When the detail page was opened; a caller sets it to 0 to start a new visit. */
    public static long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startTime is static and is kept while it is not 0, so a page created again, or a second
        // detail page, continues the same visit.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        HandedExtras.show(this);
    }
}
