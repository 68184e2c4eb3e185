package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog;
import com.quaralia.ec.ui.widget.dialog.factory.ECMoreToolDialog;
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.plugin.application.PlatformTestApplication;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * A web page in the ec host calls the JS API groups the way its script does: prompt() with
 * "EpointJSBridgeURL://api:port/method?{json}" reaches the WebView's chrome client, the API
 * answers on the page's port with javascript:JSBridge._handleMessageFromNative(...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformTestApplication.class)
public class ECJsBridgeTest {
    private ECWebActivity host;
    private ECWebFragment page;
    private ECWebView web;

    @Before
    public void openPage() throws Exception {
        Application app = ECTestServer.start();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).pageUrl("http://127.0.0.1:18765/page.html").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
        page = (ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        web = page.getWvContainer();
    }

    private int port = 100;

    /** what the page's script does: prompt() with the bridge URL; returns the answer on its port */
    private JSONObject call(ECWebView web, String api, String method, String params) throws Exception {
        String p = String.valueOf(++port);
        prompt(web, "EpointJSBridgeURL://" + api + ":" + p + "/" + method + "?" + params);
        ECTestServer.waitFor(api + "." + method, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + p + "\""));
        return answer(web).getJSONObject("responseData");
    }

    private static void prompt(ECWebView web, String message) throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, noop));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", result);
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject answer(ECWebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:JSBridge._handleMessageFromNative("));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void eachApiGroupAnswersOnThePagePort() throws Exception {
        assertEquals("4.2.3", call(web, "runtime", "getEjsVersion", "{}").getJSONObject("result").getString("version"));
        assertEquals("320*470", call(web, "device", "getScreenInfo", "{}").getJSONObject("result").getString("size"));
        assertEquals(1, call(web, "navigator", "setTitle", "{\"title\":\"Hello\"}").getInt("code"));
        assertEquals("Hello", page.getToolbarHelper().getToolbarBinding().toolbarTitle.getText().toString());
        assertEquals(1, call(web, "storage", "setShareItem", "{\"city\":\"Suzhou\"}").getInt("code"));
        assertEquals("Suzhou", call(web, "storage", "getShareItem", "{\"key\":[\"city\"]}").getJSONObject("result").getString("city"));
        assertEquals(1, call(web, "ui", "toast", "{\"message\":\"saved\"}").getInt("code"));
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        JSONObject fetched = call(web, "stream", "fetch", "{\"url\":\"http://127.0.0.1:18765/pluginjson/appboot\",\"method\":\"GET\"}").getJSONObject("result");
        assertEquals(200, fetched.getInt("statusCode"));
        assertEquals("android", new JSONObject(fetched.getString("data")).getString("type"));
        assertEquals(1, call(web, "audio", "stopPlay", "{}").getInt("code"));
    }

    /** page.open pushes a page into the same host; its page.close hands resultData back on the opener's port */
    @Test
    public void openedPageHandsItsResultBack() throws Exception {
        String p = String.valueOf(++port);
        prompt(web, "EpointJSBridgeURL://page:" + p + "/open?{\"pageUrl\":\"http://127.0.0.1:18765/two.html\"}");
        assertEquals(2, host.getCurrentFragmentNum());
        ECWebView second = ((ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("2")).getWvContainer();
        prompt(second, "EpointJSBridgeURL://page:8/close?{\"resultData\":{\"picked\":\"b\"}}");
        ECTestServer.waitFor("the result", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + p + "\""));
        assertEquals(1, host.getCurrentFragmentNum());
        assertEquals("b", answer(web).getJSONObject("responseData").getJSONObject("result").getJSONObject("resultData").getString("picked"));
    }

    /** a page that registered OnClickBack gets the back key instead of being closed */
    @Test
    public void registeredBackEventGoesToThePage() throws Exception {
        prompt(web, "EpointJSBridgeURL://event:9/registerEvent?{\"key\":\"OnClickBack\",\"port\":\"31\"}");
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("31", answer(web).getString("responseId"));
        assertFalse(host.isFinishing());
    }

    /** an API outside the page's scopes, or unavailable to a plain web page, is refused on the port */
    @Test
    public void unboundOrUnavailableApiIsRefused() throws Exception {
        JSONObject unbound = call(web, "card", "setTitle", "{}");
        assertEquals(0, unbound.getInt("code"));
        assertTrue(unbound.getString("msg"), unbound.getString("msg").startsWith(page.getString(R.string.ec_error_api_not_bound)));
        JSONObject notForH5 = call(web, "miniH5", "getEpointCodeInfo", "{}");
        assertEquals(0, notForH5.getInt("code"));
        assertTrue(notForH5.getString("msg"), notForH5.getString("msg").contains("h5"));
        assertEquals(0, call(web, "io", "getFileSize", "{\"path\":\"nosuch.txt\"}").getInt("code"));
    }

    /** util.selectImage: Matisse's picker hands the system picker's content back as file paths on the page's port */
    @Test
    public void pickedImageComesBackAsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        prompt(web, "EpointJSBridgeURL://util:41/selectImage?{\"photoCount\":1}");
        Intent[] started = new Intent[1];  // the permission is asked on an IO thread first
        ECTestServer.waitFor("the picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && MatisseActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        Intent matisse = started[0];
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, matisse).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg bytes".getBytes()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(host).receiveResult(matisse, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ECTestServer.waitFor("the picked path", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"41\""));
        String path = answer(web).getJSONObject("responseData").getJSONObject("result").getJSONArray("resultData").getString(0);
        assertEquals("jpeg bytes", new String(Files.readAllBytes(new File(path).toPath())));
    }

    /** ui's dialogs and pickers answer with the user's choice: confirm's button, select's item, pickDate's date */
    @Test
    public void dialogsAndPickersAnswerWithTheChoice() throws Exception {
        prompt(web, "EpointJSBridgeURL://ui:51/confirm?{\"title\":\"Delete\",\"message\":\"Sure?\"}");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ECDialog);
        confirm.findViewById(R.id.ec_tv_right).performClick();
        assertEquals(1, waitAnswer("51").getJSONObject("result").getInt("which"));

        prompt(web, "EpointJSBridgeURL://ui:52/select?{\"items\":[\"red\",\"green\"]}");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("green", waitAnswer("52").getJSONObject("result").getString("content"));

        prompt(web, "EpointJSBridgeURL://ui:53/pickDate?{\"datetime\":\"2026-03-05\"}");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2026-03-05", waitAnswer("53").getJSONObject("result").getString("date"));
    }

    /** the toolbar's "more" button of a web page opens ECDialogFactory's sheet */
    @Test
    public void moreButtonOpensTheToolSheet() {
        ECPrimeAuxiliaryView more = page.requireView().findViewById(R.id.toolbar_right_a);
        more.getIvMain().performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ECMoreToolDialog && sheet.isShowing());
    }

    private JSONObject waitAnswer(String port) throws Exception {
        ECTestServer.waitFor("port " + port, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + port + "\""));
        return answer(web).getJSONObject("responseData");
    }

    /** the delegators that ECHelper.init hands the APIs: the scan delegator makes a QR code and reads it back */
    @Test
    public void scanDelegatorMakesAndReadsQrCodes() throws Exception {
        String img = call(web, "util", "createQRCode", "{\"qrCodeStr\":\"h5://demo\",\"size\":240}").getJSONObject("result").getString("img");
        JSONObject read = call(web, "util", "recognizeQRCode", new JSONObject().put("imgBase64", img).toString());
        assertEquals(read.toString(), "h5://demo", read.getJSONObject("result").getString("corePath"));
    }
}
