package com.ixrator.app.ui.activity;

import android.os.Bundle;

import com.teltaza.base.ui.activity.BaseActivity;

/** The books of one category; it shows what it is handed. */
public class CategoryBookListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page uses the shared extras layout and has none of its own.
        HandedExtras.show(this);
    }
}
