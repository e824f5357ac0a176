package com.dbs;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while a screen needs it (e.g. the splash): lockScreen holds a wake lock that
 * keeps it bright, unlockScreen lets it go.
 */
public final class ScreenLockManager {
    private static ScreenLockManager instance;
    private final Context context;
    private final PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    private ScreenLockManager(Context context) {
        this.context = context;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen lit a little longer after release instead of turning
        // it off at once.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "app:ScreenLockManager");
        // Not reference-counted: any number of lockScreen calls are undone by one unlockScreen.
        wakeLock.setReferenceCounted(false);
    }

    /** The manager of the running application. */
    public static synchronized ScreenLockManager getInstance(Context context) {
        // A new manager, with its own wake lock, is made only when the application context
        // differs.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScreenLockManager(context.getApplicationContext());
        }
        return instance;
    }

    public void lockScreen() {
        wakeLock.acquire();
    }

    public void unlockScreen() {
        // Lets unlockScreen be called without a matching lockScreen.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
