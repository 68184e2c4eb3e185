/*
 * Runs CTID identification against a local Python server that each test starts with a JSON data
 * file. The server prints its base URL on its first output line, and that URL is handed to
 * BJCAIdentifyAPI before any call. Each action test first calls initialCtidIdentify. Its callback
 * fires only after the storage permission screen, or for the face model the liveness and camera
 * screens, has been answered. Tests replay each launched intent in Robolectric and feed the
 * results back by hand.
 */
package cn.org.bjca.identifycore.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.BJCAAuthModel;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.org.bjca.identifycore.permission.PermissionRequester;
import cn.org.bjca.livecheckplugin.ui.LiveActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CTID identification against the server stand-in (stubs/server/server.py, started here as a
 * subprocess on a free port), which hands out the app certificate of its data (signed by the root
 * in assets/ctid_root.cer, or by another CA when its data says so). The plain Application stands
 * in until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJCAIdentifyAPITest {
    private Activity activity;
    /**
     * The running server process; tearDown ends it, and a test may replace it with another.
     */
    private Process server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        startServer("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        server.destroy();
    }

    private void startServer(String data) throws Exception {
        // Port 0 lets the server choose a free port, and stderr is merged into stdout so a failed
        // start shows its error in the assertion message.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--data", data)
                .redirectErrorStream(true).start();
        // Only the first line is read. It must carry the startup banner, and the rest of it, minus
        // one trailing slash, becomes the auth URL: for example, a banner ending in ":5000/" gives
        // a URL ending in ":5000".
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on "));
        BJCAIdentifyAPI.setAuthUrl(activity, line.substring("server stand-in on ".length()).replaceAll("/$", ""));
    }

    @Test
    public void initialIdentifyEnvelopesTheApplyDataForTheDownloadedCert() {
        CtidReturnParams params = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0000", params.getStatus());
        // A successful initial call carries a long value; the test only checks that it is over 100
        // characters.
        assertTrue(params.getValue().length() > 100);
    }

    @Test
    public void initialIdentifyRefusesACertOfAnotherCaAndAMissingService() throws Exception {
        // Copies the default data and swaps the CTID app certificate for the one in the
        // other_cert.b64 resource. It then restarts the server on the copy so that it hands out a
        // certificate from another CA.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        try (InputStream in = getClass().getResourceAsStream("other_cert.b64")) {
            data.getAsJsonObject("ctid_app_certs").addProperty("CTID", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
        File otherCa = File.createTempFile("ctid", ".json");
        otherCa.deleteOnExit();
        Files.write(otherCa.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.destroy();
        startServer(otherCa.getPath());
        CtidReturnParams foreign = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0020", foreign.getStatus());
        assertNull(foreign.getValue());

        server.destroy();
        // waitFor makes sure the process has exited, so the next call finds no service rather than
        // a dying one.
        server.waitFor();
        CtidReturnParams down = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0019", down.getStatus());
    }

    /**
     * Starts an action call with a fixed transaction JSON and a sample identity. The returned list
     * fills only when the callback fires, which may be after this method returns, so callers check
     * it after answering the screens.
     */
    private List<CtidReturnParams> action(CtidModelEnum model) {
        final List<CtidReturnParams> results = new ArrayList<>();
        BJCAAuthModel authModel = new BJCAAuthModel();
        authModel.setName("张三");
        authModel.setIdNumber("110101199001011234");
        BJCAIdentifyAPI.actionCtidIdentify(activity, "{\"transId\":\"t-1\",\"randomNumber\":\"42\"}", model, CtidActionType.CERT_ACTION, authModel, new IdentifyCallBack() {
            @Override
            public void onIdentifyCallBack(CtidReturnParams params) {
                results.add(params);
            }
        });
        return results;
    }

    private void answerPermission(int grant) {
        // The action call launched the permission screen; it is rebuilt from that intent and given
        // the storage result under request code 1.
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissionRequester.PermissionActivity permission = Robolectric.buildActivity(PermissionRequester.PermissionActivity.class, request).setup().get();
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{grant});
    }

    @Test
    public void actionIdentifyAsksForStorageThenReturnsTheEnvelopedIdentity() {
        assertEquals("0x0000", BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION).getStatus());
        List<CtidReturnParams> results = action(CtidModelEnum.MODEL_0X10);
        // There is no result before the permission answer, because the action waits for it.
        assertTrue(results.isEmpty());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, results.size());
        assertEquals("0x0000", results.get(0).getStatus());
        assertTrue(results.get(0).getValue().length() > 100);

        List<CtidReturnParams> denied = action(CtidModelEnum.MODEL_0X10);
        // A denied storage permission ends the call with status 0x0011 instead of success.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("0x0011", denied.get(0).getStatus());
    }

    @Test
    public void faceModelRunsTheLivenessCheckBeforeReturningTheIdentity() {
        BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X12, CtidActionType.CERT_ACTION);
        // Granting storage and camera up front skips the permission screen, so the next started
        // activity is the liveness screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<CtidReturnParams> results = action(CtidModelEnum.MODEL_0X12);
        Intent liveIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), liveIntent.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, liveIntent).setup().get();
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An image-capture intent returns its thumbnail as a bitmap in the "data" extra. Receiving
        // the 8×8 one here completes the liveness check and fires the callback.
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(1, results.size());
        assertEquals("0x0000", results.get(0).getStatus());
    }
}
