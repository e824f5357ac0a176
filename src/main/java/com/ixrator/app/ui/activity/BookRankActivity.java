package com.ixrator.app.ui.activity;

import android.os.Bundle;

import com.teltaza.base.ui.activity.BaseActivity;

/** The rank page of the book city (rank rows report under "RANK" here); it shows what it is handed. */
public class BookRankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page uses the shared extras layout and sets none of its own.
        HandedExtras.show(this);
    }
}
