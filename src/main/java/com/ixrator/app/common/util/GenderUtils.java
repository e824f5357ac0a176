package com.ixrator.app.common.util;

import android.content.Context;

import com.teltaza.base.common.BaseApplication;

/**
 * The reader's gender, which orders the category tab's pages: 1 male (the default), 2 female; kept
 * in the "user" preferences under "gender".
 */
public final class GenderUtils {
    private GenderUtils() {
    }

    public static int getGender() {
        // The preference is read again on each call, so a change shows at the next call. Without a
        // stored value this returns 1.
        return BaseApplication.context.getGlobalContext().getSharedPreferences("user", Context.MODE_PRIVATE).getInt("gender", 1);
    }
}
