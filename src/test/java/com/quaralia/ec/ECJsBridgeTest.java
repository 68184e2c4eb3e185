/*
 * Plays a web page's script against the ec host: a page is opened through ECRouterHelper into an
 * ECWebActivity, and each test sends bridge messages by calling the WebView chrome client's
 * onJsPrompt, as a page's prompt() would. The answer is read from the last JavaScript the WebView
 * evaluated, which must name the request's port as responseId. prompt, call and waitAnswer are
 * also used by other test classes, such as ECAssetsTest. Most tests then act as the user, clicking
 * dialogs, feeding activity results or sensor events, and wait for the answer on the port they
 * chose, so every port in a test must differ from the ports used earlier in it.
 */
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.JsResult;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog;
import com.quaralia.ec.ui.widget.dialog.factory.ECLoadingDialog;
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout;
import com.quaralia.ec.ui.widget.dialog.factory.ECMoreToolDialog;
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView;
import com.quaralia.ec.view.ECSysWebFragment;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.ui.component.filechoose.FileChoose2ActivityTest;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A web page in the ec host calls the JS API groups the way its script does: prompt() with
 * "EpointJSBridgeURL://api:port/method?{json}" reaches the WebView's chrome client, the API
 * answers on the page's port with javascript:JSBridge._handleMessageFromNative(...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECJsBridgeTest {
    /**
     * The activity that hosts the page, which also receives activity and permission results and
     * the back key.
     */
    private ECWebActivity host;
    /**
     * The first pushed fragment (tag "1"); fragments pushed later are tagged "2" and up.
     */
    private ECWebFragment page;
    /**
     * The page's WebView, whose shadow records the loaded URL and the evaluated JavaScript.
     */
    private ECWebView web;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        // Ends the program's process after each test so the next test starts clean.
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void openPage() throws Exception {
        // Starts the local server whose base() address the page and the fetch targets use.
        Application app = ECTestServer.start();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Routing an http address starts ECWebActivity, and the started intent is taken from the
        // application's shadow and built here.
        new ECRouterHelper(caller).pageUrl(ECTestServer.base() + "/page.html").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
        page = (ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        web = page.getWvContainer();
    }

    /**
     * A counter shared by every call in this JVM; each call takes the next value (the first call
     * uses "101"), so waiting for its responseId never matches an earlier answer still in the
     * WebView.
     */
    private static int port = 100;

    /** what the page's script does: prompt() with the bridge URL; returns the answer on its port */
    static JSONObject call(ECWebView web, String api, String method, String params) throws Exception {
        // Incremented before use, so call never reuses a port that a previous call already took.
        String p = String.valueOf(++port);
        prompt(web, "EpointJSBridgeURL://" + api + ":" + p + "/" + method + "?" + params);
        // Polls the last evaluated JavaScript until it carries this port's responseId, because
        // some APIs answer off the main thread.
        ECTestServer.waitFor(api + "." + method, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + p + "\""));
        // Only responseData is returned; it holds code, msg and result.
        return answer(web).getJSONObject("responseData");
    }

    static void prompt(ECWebView web, String message) throws Exception {
        // JsPromptResult's constructor needs an instance of this hidden receiver interface, so the
        // interface is loaded by name.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // A proxy that answers every call with null stands in for the receiver, so confirming or
        // cancelling the result has no effect.
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, noop));
        // Goes through the chrome client as prompt() would, with the page's current URL as the
        // origin.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", result);
        // Runs whatever the bridge posted to the main thread before the caller inspects the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject answer(ECWebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Every answer must be a call of _handleMessageFromNative; otherwise the message shows the
        // JavaScript that was found.
        assertTrue(js, js.startsWith("javascript:JSBridge._handleMessageFromNative("));
        // Takes the text between the first '(' and the last ')', which is the JSON argument, since
        // the function name itself contains no parentheses.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void eachApiGroupAnswersOnThePagePort() throws Exception {
        // The runtime, device, navigator, storage, ui, stream and audio groups are each called
        // once, in one page.
        assertEquals("4.2.3", call(web, "runtime", "getEjsVersion", "{}").getJSONObject("result").getString("version"));
        assertEquals("320*470", call(web, "device", "getScreenInfo", "{}").getJSONObject("result").getString("size"));
        assertEquals(1, call(web, "navigator", "setTitle", "{\"title\":\"Hello\"}").getInt("code"));
        assertEquals("Hello", page.getToolbarHelper().getToolbarBinding().toolbarTitle.getText().toString());
        // setShareItem stores city and getShareItem reads it back by listing its key, which shows
        // that both go through the same storage.
        assertEquals(1, call(web, "storage", "setShareItem", "{\"city\":\"Suzhou\"}").getInt("code"));
        assertEquals("Suzhou", call(web, "storage", "getShareItem", "{\"key\":[\"city\"]}").getJSONObject("result").getString("city"));
        assertEquals(1, call(web, "ui", "toast", "{\"message\":\"saved\"}").getInt("code"));
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // Called directly rather than through the bridge, to check that a toast with a picture
        // shows the picture and its parent.
        com.quaralia.ec.ui.widget.toast.ECToastUtil.INSTANCE.toastShortWithPic("saved", R.drawable.ec_ic_success_light);
        View picture = ShadowToast.getLatestToast().getView().findViewById(R.id.iv_status);
        assertTrue(((View) picture.getParent()).getVisibility() == View.VISIBLE && picture.getBackground() != null);
        // Fetches from the local server; data comes back as a string and is parsed again to reach
        // its type field.
        JSONObject fetched = call(web, "stream", "fetch", "{\"url\":\"" + ECTestServer.base() + "/pluginjson/appboot\",\"method\":\"GET\"}").getJSONObject("result");
        assertEquals(200, fetched.getInt("statusCode"));
        assertEquals("android", new JSONObject(fetched.getString("data")).getString("type"));
        assertEquals(1, call(web, "audio", "stopPlay", "{}").getInt("code"));
    }

    /** stream.fetch POSTs the page's body as the page gave it: a + or % in it arrives unchanged; no body posts an empty one */
    @Test
    public void fetchPostsTheBodyAsGiven() throws Exception {
        // Written by the server thread and read by the test thread, hence a copy-on-write list.
        java.util.List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            // Serves exactly two connections, one for each fetch below, and stores each request's
            // body in order.
            new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = server.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        int length = 0;
                        // Reads header lines up to the blank line; "content-length:" is 15
                        // characters, so its value starts after them.
                        for (String line; !(line = request.readLine()).isEmpty(); ) {
                            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                        }
                        char[] body = new char[length];
                        // read may return fewer characters than asked for, so the loop continues
                        // until length characters are in; the note is ASCII, so characters and
                        // bytes match.
                        for (int n = 0; n < length; n += request.read(body, n, length - n)) { }
                        bodies.add(new String(body));
                        // A fixed "ok" reply with Connection: close, so the client does not wait
                        // for more data.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
                    } catch (Exception ignored) { }
                }
            }).start();
            JSONObject post = new JSONObject().put("url", "http://127.0.0.1:" + server.getLocalPort() + "/notes").put("method", "POST");
            String note = new JSONObject().put("note", "1+1 at 50%").toString();
            // The params are URI-encoded so that the '+' and '%' in the note pass through the
            // bridge URL; post is copied first so it stays without a body for the second call.
            assertEquals(1, call(web, "stream", "fetch", Uri.encode(new JSONObject(post.toString()).put("body", note).toString())).getInt("code"));
            assertEquals(1, call(web, "stream", "fetch", Uri.encode(post.toString())).getInt("code"));
            // The bodies must match the note exactly and, for the call without a body, be empty,
            // in the order the calls were made.
            assertEquals(java.util.Arrays.asList(note, ""), bodies);
        }
    }

    /** page.open hands its data to the opened page; a number array keeps its fractions and large values */
    @Test
    public void openedPageGetsNumberArraysWhole() throws Exception {
        // 3000000000 is beyond the int range and 1.5 has a fraction, so each needs its own number
        // type to arrive whole.
        prompt(web, "EpointJSBridgeURL://page:61/open?{\"pageUrl\":\"" + ECTestServer.base() + "/two.html\",\"sizes\":[1.5,3000000000,2]}");
        Bundle opened = host.getSupportFragmentManager().findFragmentByTag("2").requireArguments();
        // The list compares a Double, a Long and an Integer, so each number must keep both its
        // value and its type.
        assertEquals(java.util.Arrays.asList(1.5, 3000000000L, 2), opened.getBundle("sizes").get("sizes"));
    }

    /** page.open of a tab home whose list gives only ids and names shows the tabs in the tab bean's default colours */
    @Test
    public void tabHomeWithoutColoursShowsTheDefaultOnes() throws Exception {
        // homeList is given as a JSON string, not an array, and each item has only appId and name.
        prompt(web, "EpointJSBridgeURL://page:62/open?" + new JSONObject().put("pageUrl", ECTestServer.base() + "/two.html").put("isECHome", "1")
                .put("homeList", "[{\"appId\":\"todo\",\"name\":\"Todo\"}]"));
        BottomNavigationView tabs = host.getSupportFragmentManager().findFragmentByTag("2").requireView().findViewById(R.id.ec_bottom_navigator);
        // Unchecked tab text falls back to gray.
        assertEquals(Color.GRAY, tabs.getItemTextColor().getDefaultColor());
        // Checked tab text falls back to the ec_primary_blue colour resource.
        assertEquals(page.requireContext().getColor(R.color.ec_primary_blue), tabs.getItemTextColor().getColorForState(new int[]{android.R.attr.state_checked}, 0));
    }

    /** page.open pushes a page into the same host; its page.close hands resultData back on the opener's port */
    @Test
    public void openedPageHandsItsResultBack() throws Exception {
        // Taken from the shared counter so it cannot collide with a port used by call.
        String p = String.valueOf(++port);
        prompt(web, "EpointJSBridgeURL://page:" + p + "/open?{\"pageUrl\":\"" + ECTestServer.base() + "/two.html\"}");
        // page.open pushes into the same host, so two fragments are now on its stack.
        assertEquals(2, host.getCurrentFragmentNum());
        ECWebView second = ((ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("2")).getWvContainer();
        // The second page closes with its own port, 8; the result is still expected on the
        // opener's port p.
        prompt(second, "EpointJSBridgeURL://page:8/close?{\"resultData\":{\"picked\":\"b\"}}");
        ECTestServer.waitFor("the result", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + p + "\""));
        // Closing pops the second page, leaving only the opener.
        assertEquals(1, host.getCurrentFragmentNum());
        assertEquals("b", answer(web).getJSONObject("responseData").getJSONObject("result").getJSONObject("resultData").getString("picked"));
    }

    /** a page that registered OnClickBack gets the back key instead of being closed */
    @Test
    public void registeredBackEventGoesToThePage() throws Exception {
        // Registers the back key's event with port 31, on which the event is answered.
        prompt(web, "EpointJSBridgeURL://event:9/registerEvent?{\"key\":\"OnClickBack\",\"port\":\"31\"}");
        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The back key answers on port 31 instead of popping the page.
        assertEquals("31", answer(web).getString("responseId"));
        // The host keeps running because the page took the back key.
        assertFalse(host.isFinishing());
    }

    /** an API outside the page's scopes, or unavailable to a plain web page, is refused on the port */
    @Test
    public void unboundOrUnavailableApiIsRefused() throws Exception {
        // The card group is outside a plain web page's scopes, so the call is refused with code 0
        // and the "not bound" message.
        JSONObject unbound = call(web, "card", "setTitle", "{}");
        assertEquals(0, unbound.getInt("code"));
        assertTrue(unbound.getString("msg"), unbound.getString("msg").startsWith(page.getString(R.string.ec_error_api_not_bound)));
        // A miniH5 API is unavailable to a plain page; its message only has to mention h5.
        JSONObject notForH5 = call(web, "miniH5", "getEpointCodeInfo", "{}");
        assertEquals(0, notForH5.getInt("code"));
        assertTrue(notForH5.getString("msg"), notForH5.getString("msg").contains("h5"));
        // A missing file gives code 0 rather than a size.
        assertEquals(0, call(web, "io", "getFileSize", "{\"path\":\"nosuch.txt\"}").getInt("code"));
    }

    /** util.selectImage: Matisse's picker hands the system picker's content back as file paths on the page's port */
    @Test
    public void pickedImageComesBackAsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted beforehand, so no permission dialog comes between the call and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        prompt(web, "EpointJSBridgeURL://util:41/selectImage?{\"photoCount\":1}");
        Intent[] started = new Intent[1];  // the permission is asked on an IO thread first
        // Drains started activities until Matisse's appears, since the start happens later on
        // another thread.
        ECTestServer.waitFor("the picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && MatisseActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        Intent matisse = started[0];
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, matisse).setup().get();
        // Matisse opens the system content picker, checked by its action.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for the photo's URI, so the copy to a
        // file has content to check.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg bytes".getBytes()));
        // The system picker's result goes to Matisse first, and Matisse's own result is then
        // forwarded to the host, as the two activities would pass it on.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(host).receiveResult(matisse, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ECTestServer.waitFor("the picked path", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"41\""));
        String path = answer(web).getJSONObject("responseData").getJSONObject("result").getJSONArray("resultData").getString(0);
        // The returned path must point to a file holding the same bytes the content URI served.
        assertEquals("jpeg bytes", new String(Files.readAllBytes(new File(path).toPath())));
    }

    /** util.selectImage without the permission: the request, subscribed on an IO thread, asks the user on the main thread, and a yes opens the picker */
    @Test
    public void anUngrantedPermissionIsAskedOfTheUserFirst() throws Exception {
        prompt(web, "EpointJSBridgeURL://util:43/selectImage?{\"photoCount\":1}");
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ECTestServer.waitFor("the permission request", () -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            // Keeps the latest request seen, so a later empty poll does not lose one that already
            // arrived.
            asked[0] = next == null ? asked[0] : next;
            return asked[0] != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked[0].intent.getAction());
        });
        String[] permissions = asked[0].intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The permission asked for is the one selectImage needs.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, permissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // 0 is PackageManager.PERMISSION_GRANTED; the shadow grant above keeps later permission
        // checks consistent with this answer.
        host.onRequestPermissionsResult(asked[0].requestCode, permissions, new int[]{0}); // the user allows it
        ECTestServer.waitFor("the picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            return next != null && MatisseActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
    }

    /** ui's dialogs and pickers answer with the user's choice: confirm's button, select's item, pickDate's date */
    @Test
    public void dialogsAndPickersAnswerWithTheChoice() throws Exception {
        prompt(web, "EpointJSBridgeURL://ui:51/confirm?{\"title\":\"Delete\",\"message\":\"Sure?\"}");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ECDialog);
        // The right-hand button answers which = 1.
        confirm.findViewById(R.id.ec_tv_right).performClick();
        assertEquals(1, waitAnswer("51").getJSONObject("result").getInt("which"));

        prompt(web, "EpointJSBridgeURL://ui:52/select?{\"items\":[\"red\",\"green\"]}");
        // Clicking item 1 answers its text, "green".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("green", waitAnswer("52").getJSONObject("result").getString("content"));

        // With a preset datetime, confirming the picker unchanged answers the same date.
        prompt(web, "EpointJSBridgeURL://ui:53/pickDate?{\"datetime\":\"2026-03-05\"}");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2026-03-05", waitAnswer("53").getJSONObject("result").getString("date"));
    }

    /** a one-button ui.confirm shows that button alone, which answers and closes the dialog */
    @Test
    public void oneButtonConfirmShowsOnlyItsButton() throws Exception {
        prompt(web, "EpointJSBridgeURL://ui:58/confirm?{\"message\":\"Saved\",\"buttons\":[\"Got it\"]}");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // With a single button the right-hand one is hidden, so the left one is that button.
        assertEquals(View.GONE, confirm.findViewById(R.id.ec_tv_right).getVisibility());
        confirm.findViewById(R.id.ec_tv_left).performClick();
        // The left button answers which = 0 and dismisses the dialog.
        assertEquals(0, waitAnswer("58").getJSONObject("result").getInt("which"));
        assertFalse(confirm.isShowing());
    }

    /** io.selectFile with multi: the files ticked in the program's chooser come back as a list of paths */
    @Test
    public void filesPickedInTheChooserComeBackAsPaths() throws Exception {
        File storage = FileChoose2ActivityTest.storage();
        for (String name : new String[]{"a.txt", "b.txt"}) {
            // Two files are written to the chooser's storage so there is something to tick.
            Files.write(new File(storage, name).toPath(), name.getBytes());
        }
        prompt(web, "EpointJSBridgeURL://io:59/selectFile?{\"multi\":1}");
        // Ticks a.txt and b.txt in the chooser opened for the host.
        FileChoose2ActivityTest.pick(host, "a.txt", "b.txt");
        JSONArray paths = waitAnswer("59").getJSONObject("result").getJSONArray("resultData");
        // Paths come back in the order they were ticked, so index 1 is b.txt.
        assertEquals(new File(storage, "b.txt").getPath(), paths.getString(1));
        assertEquals(2, paths.length());
    }

    /** io.renameFile without the optional newSuffix renames the file to newName in its own folder */
    @Test
    public void renameWithoutSuffixTakesTheNewName() throws Exception {
        File draft = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft.txt");
        Files.write(draft.toPath(), "text".getBytes());
        JSONObject renamed = call(web, "io", "renameFile", new JSONObject().put("path", draft.getPath()).put("newName", "final.txt").toString());
        // Without newSuffix the file becomes newName as given, in the same folder.
        assertEquals(new File(draft.getParentFile(), "final.txt").getAbsolutePath(), renamed.getJSONObject("result").getString("path"));
    }

    /** io.copyFile copies none of the app's private data out of it */
    @Test
    public void copyGivesNoPrivateFileOut() throws Exception {
        // A file in the app's private database folder, as the copy source.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("notes.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "notes".getBytes());
        File copy = new File(com.quaralia.ec.core.utils.ECFileUtil.INSTANCE.getStoragePath(), "notes.db");
        call(web, "io", "copyFile", new JSONObject().put("path", db.getPath()).put("newPath", copy.getPath()).toString());
        // The target is in shared storage; the call's answer is not checked, only that no copy was
        // made.
        assertFalse(copy.exists());
    }

    /** navigator.setSearchBar with the close button hidden: the word typed and searched from the keyboard reaches the page */
    @Test
    public void searchWithTheCloseButtonHiddenSendsTheTypedWord() throws Exception {
        prompt(web, "EpointJSBridgeURL://navigator:60/setSearchBar?{\"isShow\":\"1\"}");
        // The close button is hidden after the search bar is shown, the case under test.
        page.getSearchView().showCloseButton(false);
        page.getSearchView().getBinding().etSearch.setText("report");
        // The keyboard's search action sends the typed word on port 60.
        page.getSearchView().getBinding().etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("report", waitAnswer("60").getJSONObject("result").getString("keyword"));
    }

    /** io.downloadFile in the background keeps a file whose server sends it without a length (read to the connection's end) */
    @Test
    public void backgroundDownloadKeepsAFileSentWithoutALength() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Drains the request headers up to the blank line before answering.
                    while (!request.readLine().isEmpty()) { }
                    // No Content-Length is sent, so the body ends only when the connection closes.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\nmonthly report".getBytes());
                } catch (Exception ignored) { }
            }).start();
            JSONObject done = call(web, "io", "downloadFile", new JSONObject().put("url", "http://127.0.0.1:" + server.getLocalPort() + "/report.txt")
                    .put("fileName", "report.txt").put("isBackground", "1").toString());
            // Running in the background, the download is answered with the saved file's path.
            String path = done.getJSONObject("result").getString("filePath");
            assertEquals("monthly report", new String(Files.readAllBytes(new File(path).toPath())));
        }
    }

    /** ui.prompt answers the text typed into its dialog; ui.showWaiting's dialog stays until ui.closeWaiting */
    @Test
    public void promptAnswersTheTextAndWaitingDialogCloses() throws Exception {
        prompt(web, "EpointJSBridgeURL://ui:55/prompt?{\"title\":\"Name\"}");
        Dialog asked = ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) asked.findViewById(R.id.ec_dialog_view_container)).getChildAt(0);
        // The spaces around the name are typed on purpose; the answer must come back trimmed.
        input.setText(" Ann ");
        // The right-hand button confirms, which answers which = 1.
        asked.findViewById(R.id.ec_tv_right).performClick();
        JSONObject typed = waitAnswer("55").getJSONObject("result");
        assertEquals(1, typed.getInt("which"));
        assertEquals("Ann", typed.getString("content"));

        assertEquals(1, call(web, "ui", "showWaiting", "{\"message\":\"Saving\"}").getInt("code"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        // showWaiting's dialog is a loading dialog and stays open after its call has answered.
        assertTrue(waiting instanceof ECLoadingDialog && waiting.isShowing());
        assertEquals("Saving", ((TextView) waiting.findViewById(R.id.tv_wait_message)).getText().toString());
        // closeWaiting dismisses that same dialog.
        assertEquals(1, call(web, "ui", "closeWaiting", "{}").getInt("code"));
        assertFalse(waiting.isShowing());
    }

    /** navigator.setMultiTitle with two titles puts a tab row into the toolbar; picking a tab answers its index on the page's port */
    @Test
    public void multiTitleTabsAnswerThePickedTab() throws Exception {
        prompt(web, "EpointJSBridgeURL://navigator:56/setMultiTitle?{\"titles\":[\"Todo\",\"Done\"]}");
        // The tab row is placed in the toolbar's center slot.
        TabLayout tabs = page.requireView().findViewById(R.id.toolbar_center_extra);
        assertEquals(2, tabs.getTabCount());
        // Selecting tab 1 answers its index on port 56.
        tabs.getTabAt(1).select();
        assertEquals(1, waitAnswer("56").getJSONObject("result").getInt("which"));
    }

    /** device.shakeEnable: a shake of the phone (its accelerometer) vibrates and answers the page's port */
    @Test
    public void shakeVibratesAndAnswersThePage() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before shakeEnable, so the listener can register on it.
        shadowOf(sensors).addSensor(accelerometer);
        prompt(web, "EpointJSBridgeURL://device:57/shakeEnable?{}");
        // Two readings, x = 0 then x = 600, give one sudden change along a single axis.
        for (float x : new float[]{0f, 600f}) {
            // Both the real clock and Robolectric's clock are moved 150 ms before each reading, so
            // time passes between the two readings on either clock.
            Thread.sleep(150);
            ShadowSystemClock.advanceBy(Duration.ofMillis(150));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, 0f}).setTimestamp(1).build());
        }
        // The shake answers port 57 with code 1 and starts the vibrator.
        assertEquals(1, waitAnswer("57").getInt("code"));
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** the web clients: the page's HTML title becomes the toolbar's; a 404 from the engine shows the error layout with the 404 text */
    @Test
    public void webClientsShowTheTitleAndTheNotFoundError() throws Exception {
        // The page must have loaded before web.getUrl() is read for the request below.
        ECTestServer.waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Orders");
        assertEquals("Orders", page.getToolbarHelper().getToolbarBinding().toolbarTitle.getText().toString());

        String url = web.getUrl();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // A main-frame error, so the whole page turns to the error layout.
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        ECErrorLayout error = (ECErrorLayout) page.multiStateErrorLayout;
        // The error text is set after the callback returns, so it is polled for.
        ECTestServer.waitFor("the error", () -> error.tvDesc.getText().length() > 0);
        assertEquals(page.getString(R.string.ec_web_error_404), error.tvDesc.getText().toString());
    }

    /** page.showError: the page's error view shows with the message of the error's type */
    @Test
    public void showErrorShowsTheErrorViewWithItsMessage() throws Exception {
        // Type 0 selects the network error message.
        assertEquals(1, call(web, "page", "showError", "{\"type\":0}").getInt("code"));
        ECErrorLayout error = (ECErrorLayout) page.multiStateErrorLayout;
        // The error view shows asynchronously, hence the wait.
        ECTestServer.waitFor("the error view", () -> error.isShown());
        assertEquals(page.getString(R.string.ec_web_error_network), error.tvDesc.getText().toString());
    }

    /** the page's alert() is shown as a native dialog */
    @Test
    public void pageAlertShowsANativeDialog() throws Exception {
        // Built with the same proxy receiver as prompt, here for a JsResult.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ClassParameter.from(receiver, noop));
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "Form sent", result);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Form sent", shadowOf(alert).getMessage().toString());
    }

    /** ui.toastAndEvent shows a snackbar whose button answers the page */
    @Test
    public void snackbarButtonAnswersThePage() throws Exception {
        prompt(web, "EpointJSBridgeURL://ui:54/toastAndEvent?{\"message\":\"Saved\",\"buttonName\":\"Undo\",\"duration\":3000}");
        // The snackbar is looked up from the root view rather than inside the page's own view.
        View bar = page.requireView().getRootView().findViewById(R.id.ec_snackbar);
        TextView button = bar.findViewById(R.id.tv_btn);
        assertEquals("Saved", ((TextView) bar.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Undo", button.getText().toString());
        // Clicking the button answers port 54 with code 1.
        button.performClick();
        assertEquals(1, waitAnswer("54").getInt("code"));
    }

    /** the toolbar's "more" button of a web page opens ECDialogFactory's sheet */
    @Test
    public void moreButtonOpensTheToolSheet() {
        ECPrimeAuxiliaryView more = page.requireView().findViewById(R.id.toolbar_right_a);
        more.getIvMain().performClick();
        ShadowLooper.idleMainLooper();
        // The sheet must be a showing ECMoreToolDialog; the message prints the dialog that was
        // found instead.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ECMoreToolDialog && sheet.isShowing());
    }

    private JSONObject waitAnswer(String port) throws Exception {
        // Uses this test's page; the static form serves other WebViews.
        return waitAnswer(web, port);
    }

    static JSONObject waitAnswer(ECWebView web, String port) throws Exception {
        // Polls until this port's answer is the last evaluated JavaScript, then returns its
        // responseData.
        ECTestServer.waitFor("port " + port, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + port + "\""));
        return answer(web).getJSONObject("responseData");
    }

    /** the delegators that ECHelper.init hands the APIs: the scan delegator makes a QR code and reads it back */
    @Test
    public void scanDelegatorMakesAndReadsQrCodes() throws Exception {
        String img = call(web, "util", "createQRCode", "{\"qrCodeStr\":\"h5://demo\",\"size\":240}").getJSONObject("result").getString("img");
        // The image made by createQRCode is fed back as Base64 to recognizeQRCode.
        JSONObject read = call(web, "util", "recognizeQRCode", new JSONObject().put("imgBase64", img).toString());
        // Reading the code back must give the text it was made from.
        assertEquals(read.toString(), "h5://demo", read.getJSONObject("result").getString("corePath"));
    }

    /** the system-web variant shows the text it is given in an editable page; its back button closes the host */
    @Test
    public void systemWebPageShowsItsText() {
        Bundle args = new Bundle();
        // Given plain text rather than an address, the system-web page shows it as HTML.
        args.putString("pageUrl", "Meeting notes <b>draft</b>");
        ECSysWebFragment sys = ECSysWebFragment.Companion.newInstance(args);
        host.push(null, -1, sys);
        ShadowLooper.idleMainLooper();
        // The text is loaded with a base URL, wrapped in an editable div.
        String html = shadowOf(sys.getBinding().wvSys).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<div contenteditable=\"true\">Meeting notes <b>draft</b></div>"));
        ECPrimeAuxiliaryView back = sys.requireView().findViewById(R.id.toolbar_left_a);
        // Its back button finishes the whole host, not just this page.
        back.getIvMain().performClick();
        assertTrue(host.isFinishing());
    }
}
