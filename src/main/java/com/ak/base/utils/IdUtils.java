package com.ak.base.utils;

import android.view.View;

public final class IdUtils {
    private IdUtils() {
    }

    /** A view id that no other generated id uses. */
    public static int generateId() {
        // The ids never clash with ids generated at build time; this needs API 17.
        return View.generateViewId();
    }
}
