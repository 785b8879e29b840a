/*
 * Starts with a saved language and no permissions, so the launcher lands on PermissionActivity.
 * The button's request is captured from the shadow and answered by calling
 * onRequestPermissionsResult by hand, first denied, then granted. A second test builds
 * OptionActivity directly to see that it asks for the same two permissions.
 */
package com.calvidor.blue.shirt.photo.suit;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The permission button asks for what Constant checks; refused stays, granted opens OptionActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void refusalStaysAndGrantOpensOption() {
        Host.saveLanguage("en");
        Activity screen = Host.start();
        assertTrue(screen instanceof PermissionActivity);
        screen.findViewById(R.id.permissionButton).performClick();
        // Robolectric records the request instead of showing a dialog; the order of the two names
        // is part of what is checked.
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // SDK 35: the branch of Constant.isAllPermissionGranted for API 33 and above.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                request.requestedPermissions);
        // The request also queues an activity start for the permission screen; taking it out
        // leaves the queue empty for the checks after the denial.
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog

        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Refusal keeps the screen open, starts nothing, and points the user to settings with a
        // toast.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.permission_from_setting_toast), ShadowToast.getTextOfLatestToast());

        // Grants in the shadow as well, so any check the app makes of its own permissions agrees
        // with the granted answer below.
        Host.grantAll();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The granted answer starts OptionActivity and finishes the permission screen.
        assertTrue(Host.follow(screen) instanceof OptionActivity);
        assertTrue(screen.isFinishing());
    }

    /** OptionActivity without the permissions asks for the ones that it checks on this API level. */
    @Test
    public void optionAsksForWhatItChecks() {
        Host.saveLanguage("en");
        Activity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                shadowOf(option).getLastRequestedPermission().requestedPermissions);
    }
}
