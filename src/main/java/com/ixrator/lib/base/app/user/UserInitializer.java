package com.ixrator.lib.base.app.user;

import android.content.Context;

import com.teltaza.base.common.BaseApplication;

import java.util.UUID;

/**
 * Gives this device its user id the first time the app runs; it is kept in the "user" preferences.
 */
public final class UserInitializer {
    /**
     * Package-private so UserManager reads the same file and key.
     */
    static final String PREFS = "user";
    static final String KEY_USER_ID = "user_id";

    private UserInitializer() {
    }

    public static void initialize() {
        android.content.SharedPreferences prefs = BaseApplication.context.getGlobalContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only when absent, so one random id stays with the device across starts.
        if (!prefs.contains(KEY_USER_ID)) {
            // apply writes in the background, but reads from these preferences see the new value
            // at once.
            prefs.edit().putString(KEY_USER_ID, UUID.randomUUID().toString()).apply();
        }
    }
}
