/*
 * Checks StartActivity's storage permission flow. With permission granted it creates the content
 * directory, starts the library and finishes. When refused, it either explains or points to
 * settings, depending on whether the platform would show a rationale, and a later start remembers
 * a permanent refusal. A prior request for location must not stop storage from being asked for.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evmerix.android.KioskRun;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.util.PermissionHelper;
import com.evmerix.android.util.PermissionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartActivityTest extends KioskRun {

    @Test
    public void launchWithPermissionMakesContentDirAndOpensLibrary() {
        StartActivity start = startGranted(new Intent(Intent.ACTION_MAIN));

        assertTrue(ContentHelper.contentExists(start));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusedPermissionExplainsThenPointsToSettings() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The request code from the request made at setup is reused, so both results below reach
        // the same handler.
        int code = shadowOf(start).getLastRequestedPermission().requestCode;

        // Refused once: the user may be asked again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(permission, true);
        start.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogTexts().contains("Permission Denied"));

        // Refused for good: only the settings can grant it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(permission, false);
        start.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogTexts().contains("Unable to save skin"));
        // After a permanent refusal, no content directory has been created.
        assertFalse(ContentHelper.contentExists(start));

        // A later start goes straight to the settings dialog
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The new activity makes no permission request at all, since the refusal is remembered
        // across activities.
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
        assertTrue(dialogTexts().contains("Unable to save skin"));
    }

    @Test
    public void storageIsAskedForEvenAfterAnotherPermissionWas() {
        // Location is requested first, through the same helper, on a plain activity.
        PermissionHelper.permissionHelper(PermissionType.LOCATION, Robolectric.buildActivity(Activity.class).setup().get(), null);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
    }
}
