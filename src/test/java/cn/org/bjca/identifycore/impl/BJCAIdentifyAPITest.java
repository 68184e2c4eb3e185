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

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
 * CTID identification against a local certificate service on this machine that hands out an app
 * certificate (signed by the root in assets/ctid_root.cer, or by another CA). The plain
 * Application stands in until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BJCAIdentifyAPITest {
    private Activity activity;
    private HttpServer server;
    private String servedCert;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        servedCert = read("app_cert.b64");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/idsctid/v3/sdk/cert/getAppCert", exchange -> {
            byte[] body = ("{\"status\":\"200\",\"data\":{\"cert\":\"" + servedCert + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        BJCAIdentifyAPI.setAuthUrl(activity, "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String read(String name) throws Exception {
        try (InputStream in = getClass().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    @Test
    public void initialIdentifyEnvelopesTheApplyDataForTheDownloadedCert() {
        CtidReturnParams params = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0000", params.getStatus());
        assertTrue(params.getValue().length() > 100);
    }

    @Test
    public void initialIdentifyRefusesACertOfAnotherCaAndAMissingService() throws Exception {
        servedCert = read("other_cert.b64");
        CtidReturnParams foreign = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0020", foreign.getStatus());
        assertNull(foreign.getValue());

        server.stop(0);
        CtidReturnParams down = BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION);
        assertEquals("0x0019", down.getStatus());
    }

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
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissionRequester.PermissionActivity permission = Robolectric.buildActivity(PermissionRequester.PermissionActivity.class, request).setup().get();
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{grant});
    }

    @Test
    public void actionIdentifyAsksForStorageThenReturnsTheEnvelopedIdentity() {
        assertEquals("0x0000", BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X10, CtidActionType.CERT_ACTION).getStatus());
        List<CtidReturnParams> results = action(CtidModelEnum.MODEL_0X10);
        assertTrue(results.isEmpty());
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, results.size());
        assertEquals("0x0000", results.get(0).getStatus());
        assertTrue(results.get(0).getValue().length() > 100);

        List<CtidReturnParams> denied = action(CtidModelEnum.MODEL_0X10);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("0x0011", denied.get(0).getStatus());
    }

    @Test
    public void faceModelRunsTheLivenessCheckBeforeReturningTheIdentity() {
        BJCAIdentifyAPI.initialCtidIdentify(activity, CtidModelEnum.MODEL_0X12, CtidActionType.CERT_ACTION);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        List<CtidReturnParams> results = action(CtidModelEnum.MODEL_0X12);
        Intent liveIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), liveIntent.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, liveIntent).setup().get();
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(1, results.size());
        assertEquals("0x0000", results.get(0).getStatus());
    }
}
