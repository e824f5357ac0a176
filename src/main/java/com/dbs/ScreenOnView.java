package com.dbs;

import android.content.Context;
import android.view.View;

/** A view that keeps the screen on while it is shown. */
public class ScreenOnView extends View {
    public ScreenOnView(Context context) {
        super(context);
        // The flag takes effect only while this view is in a visible window. Removing the view
        // lets the screen turn off.
        setKeepScreenOn(true);
    }
}
