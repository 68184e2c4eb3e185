/*
 * Tests CaptureHelper in the scan plugin. startScan opens CaptureHolderActivity, which starts
 * ScanKitActivity for a result. The text read there goes back through the holder to the Kotlin
 * callback exactly once, and then the global callback is cleared. A second test encodes a QR code
 * as base64 PNG data and decodes it back. @Before boots the program to its login screen, and
 * @After ends the process.
 */
package com.quaralia.scan;

import org.junit.After;
import org.junit.Before;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.quaralia.scan.middleware.CaptureHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ScanTest {

    /** the program's start up to its login screen: its launcher starts the plugins */
    @Before
    public void startTheProgram() throws Exception {
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "scan");
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scanHandsTheReadCodeToTheCallbackOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front means no permission request interrupts the launch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        List<String> results = new ArrayList<>();
        JsonObject configs = new JsonObject();
        configs.addProperty("type", "1");
        // The callback is a Kotlin function that returns Unit, so the Java lambda returns null.
        CaptureHelper.INSTANCE.startScan(true, configs, s -> {
            results.add(s);
            return null;
        });
        // startScan launches the holder from the application, so the application's shadow holds
        // the intent.
        Intent holderIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureHolderActivity.class.getName(), holderIntent.getComponent().getClassName());

        // setup runs the holder through create, start and resume. Running the looper lets it start
        // ScanKitActivity for a result.
        ActivityController<CaptureHolderActivity> holder = Robolectric.buildActivity(CaptureHolderActivity.class, holderIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scanRequest = shadowOf(holder.get()).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), scanRequest.intent.getComponent().getClassName());

        // the camera screen reads a code
        ScanKitActivity camera = Robolectric.buildActivity(ScanKitActivity.class, scanRequest.intent).setup().get();
        // The camera screen's content is a LinearLayout with a text field at index 0 and a confirm
        // button at index 1.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("https://example.org/qr");
        root.getChildAt(1).performClick();
        // Passes the camera's result code and intent to the holder as onActivityResult, which is
        // how the text reaches the callback.
        shadowOf(holder.get()).receiveResult(scanRequest.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals(1, results.size());
        assertEquals("https://example.org/qr", results.get(0));
        // The callback is cleared as soon as a result is delivered, but the scanning flag is false
        // only after the holder is destroyed.
        assertNull(CaptureHelper.INSTANCE.getGlobalCallback());
        holder.destroy();
        assertFalse(CaptureHelper.INSTANCE.getScanning());
    }

    @Test
    public void generatedCodeDecodesBack_andNonCodeGivesNull() {
        Application app = RuntimeEnvironment.getApplication();
        // Passing null as the second argument generates the code without it. The decoder accepts
        // the data-URL prefix in front of the base64 text.
        String base64 = CaptureHelper.INSTANCE.generateQRCodeBase64("会议签到:1024", null);
        assertEquals("会议签到:1024", CaptureHelper.INSTANCE.decodeQRCodeFromBase64(app, "data:image/png;base64," + base64));
        // Input that yields no QR code returns null instead of throwing.
        assertNull(CaptureHelper.INSTANCE.decodeQRCodeFromBase64(app, "bm90IGFuIGltYWdl"));
    }
}
