package com.ixrator.app.ui.activity;

import android.os.Bundle;

import com.teltaza.base.ui.activity.BaseActivity;

/**
 * The books of one tag ("tag_id"); it shows what it is handed.
 */
public class BookDetailCategoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandedExtras.show(this);
    }

    public String getTagId() {
        // Null when the intent carries no "tag_id" string extra.
        return getIntent().getStringExtra("tag_id");
    }
}
