/*
 * Walks the seal capture flow. SetSealCallBack.jump starts the seal screen, which starts
 * CaptureSignActivity for a result, which in turn starts the camera. The tests rebuild each
 * launched screen from its intent and pass every result back by hand, because Robolectric does not
 * route results between activities. The callback's SealResult values go to one list in order.
 */
package cn.org.bjca.signet.component.seal.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import cn.org.bjca.signet.component.seal.activity.CaptureSignActivity;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The seal screen's capture flow (camera photo of a handwritten seal). The plain Application
 * stands in until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetSealCallBackTest {
    private Activity activity;
    private final List<SealResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SignetSealApiActivity openCapture() {
        // An anonymous callback collects each reported seal result, and jump launches the seal
        // screen from the host activity.
        new SetSealCallBack(activity) {
            @Override
            public void onSetSignImageResult(SealResult si) {
                results.add(si);
            }
        }.jump();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SignetSealApiActivity.class, intent).setup().get();
    }

    @Test
    public void captureTakesAPhotoAndReturnsItAsTheSeal() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SignetSealApiActivity seal = openCapture();
        ShadowActivity.IntentForResult toCapture = shadowOf(seal).getNextStartedActivityForResult();
        assertEquals(CaptureSignActivity.class.getName(), toCapture.intent.getComponent().getClassName());

        CaptureSignActivity capture = Robolectric.buildActivity(CaptureSignActivity.class, toCapture.intent).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The capture screen finishes with result code 18, which the test then hands to the seal
        // screen unchanged.
        assertEquals(18, shadowOf(capture).getResultCode());

        // The capture screen's result intent, with code 18, is delivered to the seal screen as the
        // answer to its capture request.
        shadowOf(seal).receiveResult(toCapture.intent, 18, shadowOf(capture).getResultIntent());
        assertEquals(1, results.size());
        assertEquals("0x00000000", results.get(0).getErrCode());
        // The seal comes back as Base64 image text; the test checks only its leading characters.
        assertTrue(results.get(0).getSignImageSrc().startsWith("iVBORw0KGgo"));
    }

    @Test
    public void deniedCameraAndBackKeyAreReported() {
        SignetSealApiActivity denied = openCapture();
        // Without a camera grant the seal screen asks for one, and denying under request code 256
        // reports 0x12200000.
        denied.onRequestPermissionsResult(256, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("0x12200000", results.get(0).getErrCode());

        SignetSealApiActivity back = openCapture();
        // Pressing back on the seal screen is reported as a second result, with its own error
        // code.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0x11000001", results.get(1).getErrCode());
    }
}
