package com.ak.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's application context and its main thread. {@link #init} is called once by the core
 * when the SDK is initialised.
 */
public final class AppContext {
    /**
     * Bound to the main looper, so a task posted from any thread runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;

    private AppContext() {
    }

    /**
     * Keeps the application context so no Activity is held by this static field; ctx itself is
     * kept when it has none yet.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Null until init has run; every helper that reads the context needs init first.
     */
    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, before runOnUiThread returns.
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
