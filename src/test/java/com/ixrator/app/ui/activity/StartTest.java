/*
 * Follows the app's start: MainActivity launches the splash for a result, and the splash requests
 * permissions and holds a wake lock. After the permissions are granted, the splash sends one user
 * sync and finishes once its countdown ends. The test then hands the splash's result back to
 * MainActivity and checks the tab it shows. Sync requests are counted against a baseline because
 * the server's request log may already hold earlier ones.
 */
package com.ixrator.app.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrator.app.Waits;
import com.shuduoduo.xiaoshuo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher shows the splash for its result, the splash leaves after its seconds, then the tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * assertArrayEquals compares in order, so this order must match the order in which the splash
     * requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    private static long userSyncs() {
        return StandInServer.requests().stream().filter(r -> r.startsWith("POST /Api/user/UserSync")).count();
    }

    @Test
    public void splashAsksForPermissionsInitsOnceAndReturnsToTheTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent splashIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // splashImage and bottomLayout are read as fields of the splash, which this same-package
        // test can reach.
        assertEquals(R.mipmap.start_bg, shadowOf(((ImageView) splash.splashImage).getDrawable()).getCreatedFromResId());
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.bottomLayout.getChildAt(0)).getText().toString());

        // The baseline lets the wait below require exactly one new sync from this splash.
        long before = userSyncs();
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advances the main looper one second at a time and stops as soon as the splash finishes,
        // for seven seconds at most.
        for (int second = 0; second < 7 && !splash.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(splash.isFinishing());
        assertEquals(SplashScreenActivity.SPLASH_RESULT_CODE, shadowOf(splash).getResultCode());
        // The wake lock taken at start is released when the splash finishes.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Waits.until(() -> userSyncs() == before + 1);
        // The user id the sync stored in the "user" preferences must also be the one sent in the
        // sync request.
        String userId = splash.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        assertFalse(userId.isEmpty());
        assertTrue(StandInServer.requests().contains("POST /Api/user/UserSync userId=" + userId));

        // Delivers the splash's result code to MainActivity, as the system would on return.
        shadowOf(main).receiveResult(splashIntent, shadowOf(splash).getResultCode(), null);
        assertEquals("分类", ((TextView) main.findViewById(R.id.main_tab)).getText().toString());
    }
}
