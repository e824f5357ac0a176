/*
 * Checks the permission flow on a Robolectric activity. checkAndRequest must report that
 * permissions are missing and request storage and phone-state access with code 1000.
 * onRequestPermissionsResult must then accept a full grant but open the app's detail settings on a
 * denial. Both tests call checkAndRequest before the result handler, in that order.
 */
package com.android.sdk.ad.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {

    /**
     * Order matters here, because the requested array is compared element by element.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void missingPermissionsAreRequestedAndTheGrantIsAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh Robolectric app holds none of these permissions, so the check returns false and
        // a request is made.
        assertFalse(PermissionManager.checkAndRequest(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);

        // The grant is applied to the shadow application first, so the app's permission state
        // agrees with the GRANTED results passed next.
        shadowOf(activity.getApplication()).grantPermissions(ASKED);
        assertTrue(PermissionManager.onRequestPermissionsResult(activity, 1000, ASKED,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void aDenialWithoutRationaleOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.checkAndRequest(activity);
        // Robolectric reports no rationale by default, so both denials lead into the settings
        // path.
        assertFalse(PermissionManager.onRequestPermissionsResult(activity, 1000, ASKED,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // The settings screen is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI names this app, so settings open on its own detail page.
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
