/*
 * Checks the first-run permission screen without any server: tapping agree must request exactly
 * Constants.PERMISSIONS. A fully granted result must then finish the screen and start
 * GuideActivity with isInitData set to true.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quaralia.app.R;
import com.quaralia.app.v820.openbox.privacy_auth.AccessPermissionsActivity;
import com.quaralia.app.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The first-run permission page: agreeing asks for the app's permissions, and once they are
 * granted it goes on to the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PermissionsAndGuideTest {

    @Test
    public void agreeingAsksForThePermissionsThenOpensTheGuide() {
        AccessPermissionsActivity activity = Robolectric.buildActivity(AccessPermissionsActivity.class).setup().get();
        activity.findViewById(R.id.btn_agree).performClick();
        // Robolectric records the request instead of showing a system dialog, so its permissions
        // and request code are read back from the shadow.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(Constants.PERMISSIONS, request.requestedPermissions);

        // The grant is made twice. The application shadow grants the permissions, so later
        // permission checks pass. onRequestPermissionsResult is then called by hand with an
        // all-granted array of matching length, since no dialog answers the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        int[] granted = new int[Constants.PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, Constants.PERMISSIONS, granted);
        // Idling the main looper runs work the result handler posted, such as starting the guide,
        // before the finish and the intent are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quaralia.app.v820.openbox.guide.GuideActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isInitData", false));
    }
}
