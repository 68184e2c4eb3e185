/*
 * Runs LiveCheckManager's liveness check from a host activity, replays the LiveActivity it
 * launches, and answers its permission or camera request by hand. Each result JSON goes into one
 * shared list, so later checks read it by index.
 */
package cn.org.bjca.livecheckplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.org.bjca.livecheckplugin.ui.LiveActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application stands in until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveCheckManagerTest {
    private Activity activity;
    /**
     * Each callback's JSON in arrival order, shared by all checks within a test.
     */
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LiveActivity start(int liveType) {
        // Returns the screen built from the launched intent, or null when the manager launched
        // nothing, as for an unsupported type.
        LiveCheckManager.getInstance().startLiveCheck(activity, liveType, results::add);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    @Test
    public void liveCheckReturnsTheCameraFrameAsBase64() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveActivity live = start(2);
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(1, results.size());
        JSONObject result = results.get(0);
        assertEquals("0", result.optString("errcode"));
        assertTrue(result.optString("data").length() > 0);
        // hackFaceInfo joins the image data twice with fixed markers: for data D it is
        // "D,best_D,env".
        assertEquals(result.optString("data") + ",best_" + result.optString("data") + ",env", result.optString("hackFaceInfo"));
    }

    @Test
    public void liveCheckReportsBadTypeDeniedCameraAndCancel() {
        // Type 5 opens no screen and is answered with errcode -4 straight away.
        assertEquals(null, start(5));
        assertEquals("-4", results.get(0).optString("errcode"));

        // The camera is not yet granted here, so the screen asks for it and the denial gives -3.
        LiveActivity denied = start(1);
        denied.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("-3", results.get(1).optString("errcode"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LiveActivity cancelled = start(1);
        // With the camera granted, the screen starts capture at once, and a cancelled capture
        // result gives -2.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("-2", results.get(2).optString("errcode"));
    }
}
