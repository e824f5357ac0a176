package com.ak.base.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Adds the view to the parent, first taking it from any parent it has; null is skipped. */
    public static void addView(ViewGroup parent, View view) {
        if (view == null) return;
        // addView throws IllegalStateException for a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // parent must not be null.
        parent.addView(view);
    }
}
