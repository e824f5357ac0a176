package com.ixrator.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.shuduoduo.xiaoshuo.R;

/** Shows on a screen what it was handed: each extra of its intent, one per line. */
final class HandedExtras {
    private HandedExtras() {
    }

    /**
     * Bundle.get is deprecated, but it prints an extra of any type through its toString.
     */
    @SuppressWarnings("deprecation")
    static void show(Activity activity) {
        activity.setContentView(R.layout.activity_handed);
        // The title comes first, so with no extras only the title shows.
        StringBuilder text = new StringBuilder(activity.getTitle());
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) activity.findViewById(R.id.handed_text)).setText(text);
    }
}
