/*
 * Runs the H5 page container end to end under Robolectric, starting each test from a page that the
 * plugin router opens once a user has signed in. A test sends a bridge URL to the page WebView's
 * WebChromeClient.onJsPrompt and reads the module's reply from the last javascript: URL that the
 * WebView loaded. The static helpers server, mainScreen, prompt and answer are public so that
 * other tests can reuse this path. For any one port, prompt has to run before answer, and each
 * test gives every call its own port so that answer can find its reply by responseId. The PAGES
 * map is shared by all calls and keeps each WebView's real page address between prompts.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.app.view.LoginAccountActivity;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.scan.middleware.CaptureHolderActivity;
import com.quaralia.ui.component.filechoose.FileChoose2ActivityTest;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;
import com.huawei.hms.ml.scan.HmsScan;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The H5 page container from the program's start: zhangsan signs in, the main screen opens a page
 * of the server (an authorised domain of the start parameters) through the route
 * ejs.provider.openNewPage, and the page calls one API of each bridge module the way its prompt()
 * reaches the bridge; each call's effect is checked where it lands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class EjsPageModulesTest {
    private AppApplication app;
    private String server;
    /**
     * The loader that hosts the first page, and that page's WebView. Tests prompt through webView
     * and look up the nav bar, search bar and refresh views through the loader's fragment.
     */
    private EJSWebLoader loader;
    private EJSWebView webView;

    @Before
    public void openAPageFromTheMainScreen() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // server() also starts the host's server, so it runs before any page is loaded from that
        // address.
        server = server(app);
        Activity main = mainScreen(app);
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", server + "/ejs/notes.html");
        // The route opens notes.html in a new EJSWebLoader, and WplHost.next then takes that
        // activity with a 5000 ms limit, so the route call must come first.
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", params, null);
        loader = WplHost.next(app, 5000);
        webView = loader.fragment.getEjsWebView();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, to match the program start done in the @Before method.
        WplHost.endProcess(app);
    }

    /** the server stand-in's address (the platform's), started once */
    public static String server(AppApplication app) throws Exception {
        WplHost.startServer(app);
        Uri platform = Uri.parse(app.getString(com.quaralia.app.R.string.platform_url));
        return platform.getScheme() + "://" + platform.getAuthority();
    }

    /** the program's start: launcher, privacy agreement, zhangsan signs in, the main screen */
    public static Activity mainScreen(AppApplication app) throws Exception {
        // Goes through the launcher and the privacy agreement to the login screen, signs in, and
        // then takes the next activity, with a 20000 ms limit, as the main screen that route()
        // starts from.
        LoginAccountActivity login = ProgramStartTest.bootToLogin(app, "ejs");
        ProgramStartTest.signIn(login, "zhangsan", "Pass1234");
        return WplHost.next(app, 20000);
    }

    /**
     * Holds, for each WebView, the page address seen before a bridge answer replaced it with a
     * javascript: URL. The weak keys let the WebViews of finished pages be collected without their
     * entries being removed.
     */
    private static final Map<EJSWebView, String> PAGES = new WeakHashMap<>();

    /**
     * what the page's script does: prompt("EpointJSBridge://module:port/method?{...}"). A device's
     * WebView keeps the page's address while the bridge's javascript: answers run; Robolectric's
     * takes theirs, so the host puts the page's back.
     */
    public static void prompt(EJSWebView webView, String module, int port, String method, String params) throws Exception {
        // When the current URL is a javascript: answer from an earlier call, the saved page
        // address is written back into the shadow's originalUrl, so the bridge sees the page as
        // the caller. Otherwise the current address is recorded for later calls.
        if (webView.getUrl() != null && webView.getUrl().startsWith("javascript:")) {
            ReflectionHelpers.setField(shadowOf(webView), "originalUrl", PAGES.get(webView));
        } else {
            PAGES.put(webView, webView.getUrl());
        }
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        // JsPromptResult has no public constructor, so one is built by reflection around a dynamic
        // proxy of the hidden ResultReceiver interface. Every method of that proxy returns null,
        // so confirming or cancelling the result does nothing.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, noop));
        client.onJsPrompt(webView, webView.getUrl(), "EpointJSBridge://" + module + ":" + port + "/" + method + "?" + params, "", result);
    }

    /** waits for the answer that the page gets on the port; returns its responseData */
    public static JSONObject answer(EJSWebView webView, int port) throws Exception {
        // For port 4 the tag is "responseId":"4". The wait ends only once the last loaded URL
        // carries this port's tag, so an answer for another port does not count.
        String tag = "\"responseId\":\"" + port + "\"";
        WplHost.settleUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains(tag), 10000);
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridge._handleMessageFromNative(") && js.contains(tag));
        // The text between the first '(' and the final character is parsed as JSON, and only its
        // responseData object is returned. For example,
        // javascript:JSBridge._handleMessageFromNative({"responseId":"3","responseData":{"code":1}})
        // gives {"code":1}.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getJSONObject("responseData");
    }

    /**
     * Suits only APIs that answer straight after the prompt. Listeners, pickers and the scanner
     * use prompt and answer separately, because their answer comes only after further actions.
     */
    private JSONObject call(String module, int port, String method, String params) throws Exception {
        prompt(webView, module, port, method, params);
        return answer(webView, port);
    }

    private static void assertSucceeded(JSONObject answer) throws Exception {
        // These tests read code 1 as success and code 0 as a refusal. The whole answer becomes the
        // failure message.
        assertEquals(answer.toString(), 1, answer.getInt("code"));
    }

    @Test
    public void deviceVibratesForTheGivenTime() throws Exception {
        assertSucceeded(call("device", 3, "vibrate", "{\"duration\":300}"));
        // The shadow Vibrator records the duration that was last requested, so 300 shows that the
        // duration param passed through unchanged.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void eventEmittedReachesTheListeningPort() throws Exception {
        // The first page listens for noteSaved on port 4. Its answer is read only at the end,
        // after the second page has emitted.
        prompt(webView, "event", 4, "on", "{\"key\":\"noteSaved\"}");
        prompt(webView, "page", 5, "open", "{\"pageUrl\":\"" + server + "/ejs/detail.html?id=n-4\"}");
        // The detail page opens in its own loader, and its WebView gets its own prompts and its
        // own entry in PAGES.
        EJSWebView detail = ((EJSWebLoader) WplHost.next(app, 5000)).fragment.getEjsWebView();
        prompt(detail, "event", 6, "emit", "{\"key\":\"noteSaved\",\"noteid\":\"n-4\"}");
        // The emitter first gets its own answer on port 6, and then the listener's port 4 carries
        // the emitted payload under result.
        assertSucceeded(answer(detail, 6));
        JSONObject heard = answer(webView, 4);
        assertEquals("n-4", heard.getJSONObject("result").getString("noteid"));
    }

    @Test
    public void ioCopiesAFile() throws Exception {
        File from = new File(app.getFilesDir(), "note.txt");
        Files.write(from.toPath(), "采购清单".getBytes(StandardCharsets.UTF_8));
        File to = new File(app.getFilesDir(), "copy/note.txt");
        // The test does not create the copy/ folder, so a successful copy also shows that the
        // missing parent folder gets made.
        assertSucceeded(call("io", 6, "copyFile", new JSONObject().put("path", from.getPath()).put("newPath", to.getPath()).toString()));
        assertEquals("采购清单", new String(Files.readAllBytes(to.toPath()), StandardCharsets.UTF_8));
        // the app's private data outside its files folder is not handed to the page
        File db = app.getDatabasePath("note.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "清单".getBytes(StandardCharsets.UTF_8));
        File dbCopy = new File(app.getFilesDir(), "copy/note.db");
        // The answer to this call is not checked. The test only checks that no copy appears.
        call("io", 61, "copyFile", new JSONObject().put("path", db.getPath()).put("newPath", dbCopy.getPath()).toString());
        assertFalse(dbCopy.exists());
    }

    @Test
    public void navigatorSetsTheTitle() throws Exception {
        prompt(webView, "navigator", 7, "setTitle", "{\"title\":\"随手记\"}");
        assertEquals("随手记", loader.fragment.getPageControl().getNbBar().getViewHolder().nbTitle.getText().toString());
    }

    /** the nav-bar search: typed words reach the page's OnSearch once the typing pauses */
    @Test
    public void navBarSearchSendsTheTypedWordToThePage() throws Exception {
        prompt(webView, "navigator", 8, "setSearchBar", "{\"isShow\":1,\"isSearchable\":1}");
        // The keyword the page receives is "客户" without the typed trailing space, so the text is
        // trimmed before it is sent.
        loader.fragment.getSearchBar().etKeyWord.setText("客户 ");
        // No prompt comes before this: the search answer arrives on port 8, the port that
        // setSearchBar used.
        JSONObject searched = answer(webView, 8);
        assertEquals("客户", searched.getJSONObject("result").getString("keyword"));
    }

    @Test
    public void pageOpensANewPage() throws Exception {
        prompt(webView, "page", 9, "open", "{\"pageUrl\":\"" + server + "/ejs/detail.html?id=n-2\"}");
        EJSWebLoader detail = WplHost.next(app, 5000);
        // The new loader's intent carries the requested address inside the EJSBean under the
        // "bean" extra.
        assertEquals(server + "/ejs/detail.html?id=n-2", ((EJSBean) detail.getIntent().getSerializableExtra("bean")).pageUrl);
    }

    /** a page address's {username} takes the signed-in user's name */
    @Test
    public void pageAddressTakesTheUsersName() throws Exception {
        prompt(webView, "page", 21, "open", "{\"pageUrl\":\"" + server + "/ejs/detail.html?name={username}\"}");
        EJSWebView detail = ((EJSWebLoader) WplHost.next(app, 5000)).fragment.getEjsWebView();
        // {username} is replaced by the signed-in user's name in URL-encoded form, so the test
        // looks for the encoded text in the detail WebView's last loaded URL.
        String name = "name=" + Uri.encode("张三");
        assertTrue(shadowOf(detail).getLastLoadedUrl(), WplHost.settleUntil(() -> String.valueOf(shadowOf(detail).getLastLoadedUrl()).contains(name), 5000));
    }

    /** a background download from another host than the platform's goes without the user's token */
    @Test
    public void backgroundDownloadFromAnotherHostGoesWithoutTheToken() throws Exception {
        // StringBuffer is synchronized, because the accept thread appends to it while the test
        // thread reads it.
        StringBuffer request = new StringBuffer();
        // Port 0 binds any free local port, which is read back by getLocalPort for the download
        // URL.
        try (ServerSocket other = new ServerSocket(0)) {
            new Thread(() -> {
                while (!other.isClosed()) {
                    try (Socket socket = other.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        // Keeps the request's header lines until the blank line that ends them,
                        // then replies with a fixed body whose 7 bytes match Content-Length.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            request.append(line).append('\n');
                        }
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 7\r\nConnection: close\r\n\r\nminutes".getBytes());
                    } catch (Exception ignored) { }
                }
            }).start();
            // isBackground "1" asks for a background download. Leaving the try block closes the
            // socket, so accept throws, the exception is caught, and the loop ends because
            // isClosed is now true.
            assertSucceeded(call("io", 22, "downloadFile", new JSONObject().put("url", "http://localhost:" + other.getLocalPort() + "/minutes.txt")
                    .put("fileName", "minutes.txt").put("isBackground", "1").toString()));
        }
        // A case-insensitive check over all the captured header lines that none of them is an
        // Authorization header.
        assertFalse(request.toString(), request.toString().toLowerCase().contains("authorization"));
    }

    /** ui.pullToRefreshEnable without a color turns the page's pull-to-refresh on */
    @Test
    public void pullToRefreshTurnsOnWithoutAColor() throws Exception {
        // Empty params: no color is given.
        prompt(webView, "ui", 23, "pullToRefreshEnable", "{}");
        SwipeRefreshLayout refresh = loader.findViewById(R.id.swipeRefreshLayout);
        // Waits up to 2000 ms for the refresh layout to become enabled.
        assertTrue(WplHost.settleUntil(refresh::isEnabled, 2000));
    }

    @Test
    public void runtimeCopiesTheTextToTheClipboard() throws Exception {
        assertSucceeded(call("runtime", 10, "clipboard", "{\"text\":\"n-2 采购清单\"}"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        assertEquals("n-2 采购清单", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storageKeepsAnItemForTheNextRead() throws Exception {
        // setItem takes the key-value pairs as given. getItem takes an array of keys, and its
        // result is keyed by each key.
        assertSucceeded(call("storage", 11, "setItem", "{\"lastDate\":\"2026-12-17\"}"));
        JSONObject read = call("storage", 12, "getItem", "{\"key\":[\"lastDate\"]}");
        assertEquals("2026-12-17", read.getJSONObject("result").getString("lastDate"));
    }

    @Test
    public void streamFetchesTheServersNotes() throws Exception {
        JSONObject fetch = new JSONObject().put("url", server + "/rest/ejs/notes/list").put("method", "POST")
                .put("body", "params=" + Uri.encode("{\"date\":\"2026-12-17\",\"keyword\":\"客户\"}"));
        JSONObject fetched = call("stream", 13, "fetch", fetch.toString());
        assertSucceeded(fetched);
        // result.data is a JSON string rather than an object, so it is parsed again before
        // custom.notes is read. The server's answer holds exactly one matching note.
        JSONArray notes = new JSONObject(fetched.getJSONObject("result").getString("data")).getJSONObject("custom").getJSONArray("notes");
        assertEquals(1, notes.length());
        assertEquals("来访登记", notes.getJSONObject(0).getString("title"));
    }

    @Test
    public void uiShowsAToast() throws Exception {
        assertSucceeded(call("ui", 14, "toast", "{\"message\":\"已保存\"}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authGetsACodeForTheSignedInUser() throws Exception {
        JSONObject code = call("auth", 15, "getUserAuthCode", "{\"appkey\":\"oa-mobile\"}");
        assertSucceeded(code);
        // Only the length of authcode, 16 characters, is checked, not its value.
        assertEquals(16, code.getJSONObject("result").getString("authcode").length());
    }

    @Test
    public void utilScanHandsTheCodeToThePage() throws Exception {
        // With both permissions granted up front, the scan can go straight to the capture
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        prompt(webView, "util", 16, "scan", "{}");
        CaptureHolderActivity holder = WplHost.next(app, 5000);
        Intent camera = shadowOf(holder).getNextStartedActivityForResult().intent;
        // The holder starts the camera scan for a result. Feeding back RESULT_OK with a QR-code
        // HmsScan whose value is n-3 completes the scan, and port 16 then carries that value as
        // resultData.
        shadowOf(holder).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("n-3", HmsScan.QRCODE_SCAN_TYPE)));
        assertEquals("n-3", answer(webView, 16).getJSONObject("result").getString("resultData"));
    }

    /** io.selectFile: the file picked in the program's file chooser comes back on the page's port (OnChooseFile) */
    @Test
    public void ioSelectFileHandsThePickedFileToThePage() throws Exception {
        File picked = new File(FileChoose2ActivityTest.storage(), "note.txt");
        Files.write(picked.toPath(), "采购清单".getBytes(StandardCharsets.UTF_8));
        prompt(webView, "io", 20, "selectFile", "{}");
        // pick drives the program's file chooser from the loader and selects note.txt in the
        // chooser's storage folder.
        FileChoose2ActivityTest.pick(loader, "note.txt");
        assertEquals(picked.getPath(), answer(webView, 20).getJSONObject("result").getString("resultData"));
    }

    /** the calls a page gets refused: an applet-only API, a missing file, a method fetch does not know, no address to open */
    @Test
    public void badCallsAreAnsweredWithTheirFault() throws Exception {
        assertTrue(call("miniH5", 30, "setNavigationBarTitle", "{\"title\":\"x\"}").getString("msg").endsWith("仅小程序可用"));
        // The source file was never written, so the copy is refused with the file_not_found text.
        JSONObject missing = call("io", 31, "copyFile", new JSONObject().put("path", new File(app.getFilesDir(), "none.txt").getPath()).put("newPath", "x").toString());
        assertEquals(app.getString(R.string.file_not_found), missing.getString("msg"));
        // A fetch with method PUT is refused with a fixed message.
        assertEquals("method必须是GET或者POST", call("stream", 32, "fetch", "{\"url\":\"" + server + "/rest/ejs/notes/list\",\"method\":\"PUT\"}").getString("msg"));
        // An empty pageUrl is refused with the status_request_error text, and no page opens.
        assertEquals(app.getString(R.string.status_request_error), call("page", 33, "open", "{\"pageUrl\":\"\"}").getString("msg"));
    }

    /** calls whose work needs no result are answered all the same: an API report logged, an address opened outside */
    @Test
    public void callsWithoutAResultAreAnsweredToo() throws Exception {
        assertSucceeded(call("io", 34, "report", "{\"url\":\"" + server + "/rest/ejs/notes/list\",\"responsetime\":\"120\",\"successorfail\":\"1\"}"));
        assertSucceeded(call("runtime", 35, "openUrl", "{\"url\":\"https://example.org/notes\"}"));
        // openUrl starts an activity whose data is the given URL.
        assertEquals("https://example.org/notes", shadowOf(loader).getNextStartedActivity().getDataString());
    }

    @Test
    public void audioRecordsToATempFile() throws Exception {
        assertSucceeded(call("audio", 17, "startRecord", "{}"));
        JSONObject stopped = call("audio", 18, "stopRecord", "{}");
        assertSucceeded(stopped);
        assertTrue(stopped.toString(), stopped.getJSONObject("result").getString("path").endsWith(".amr"));
        // A second stopRecord, after the recording has already stopped, answers with code 0.
        assertEquals(0, call("audio", 19, "stopRecord", "{}").getInt("code"));
    }
}
