/*
 * Checks the bridge's dispatch rules on a page loaded straight into an EJSWebLoader through its
 * bean extra, without any sign-in or routing. Here prompt takes the whole bridge URL, so that
 * malformed messages can be sent, and it idles the main looper so that the answer is already
 * loaded when lastAnswer reads the last javascript: URL. The bridge tests check public and
 * non-public APIs, page events, and refusals of unknown or malformed calls. One test needs no page
 * and only parses applet addresses.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 page container: a page's prompt("EpointJSBridge://module:port/method?{...}") reaches the
 * bridge through the WebChromeClient, the module answers on the page's port.
 * Runs on the test Application of the platform until AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class JSBridgeTest {
    private EJSWebLoader loader;
    private EJSWebView webView;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void openPage() throws Exception {
        // the program's start up to its login screen: the launcher starts the plugins' logic, ejs's among them
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
        // Starts the server and boots as far as the login screen without signing in. The page is
        // then opened by building the activity directly.
        ProgramStartTest.bootToLogin(app, "jsbridge");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EJSWebLoader.class);
        intent.putExtra("bean", new EJSBean("http://localhost:18765/page.html"));
        loader = Robolectric.buildActivity(EJSWebLoader.class, intent).setup().get();
        // Idles the main looper so that the fragment is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        // Takes the first fragment of the loader as the EJSFragment that holds the WebView.
        EJSFragment fragment = (EJSFragment) loader.getSupportFragmentManager().getFragments().get(0);
        webView = fragment.getEjsWebView();
    }

    /** what the page's script does: prompt() with the bridge URL; returns the answer it gets back */
    private JSONObject call(String message) throws Exception {
        prompt(message);
        return lastAnswer();
    }

    private void prompt(String message) throws Exception {
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, noop));
        client.onJsPrompt(webView, webView.getUrl(), message, "", result);
        // Idling lets answers posted to the main looper be loaded before the caller reads the last
        // URL.
        ShadowLooper.idleMainLooper();
    }

    private JSONObject lastAnswer() throws Exception {
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:JSBridge._handleMessageFromNative("));
        // Unlike responseData alone, this returns the whole message, so tests can check responseId
        // as well.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    @Test
    public void publicApiAnswersOnThePagePort() throws Exception {
        JSONObject answer = call("EpointJSBridge://runtime:7/getEjsVersion?{}");
        // The port from the URL comes back as the string responseId "7".
        assertEquals("7", answer.getString("responseId"));
        assertEquals(answer.toString(), 1, answer.getJSONObject("responseData").getInt("code"));
    }

    /** a page event: the page registers OnClickBack, the back key then goes to the page instead of closing it */
    @Test
    public void backKeyGoesToThePageThatRegisteredIt() throws Exception {
        // The params name port 31 for the event, separate from prompt port 9, so the back press is
        // answered on 31.
        prompt("EpointJSBridge://event:9/registerEvent?{\"key\":\"OnClickBack\",\"port\":\"31\"}");
        loader.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("31", lastAnswer().getString("responseId"));
        // The loader stays open because the page handled the back key.
        assertFalse(loader.isFinishing());
    }

    /** a plain page (not an applet, not an authorised domain) must call event.config before a non-public API */
    @Test
    public void nonPublicApiNeedsTheJsApiAuthorisation() throws Exception {
        JSONObject answer = call("EpointJSBridge://device:10/getDeviceId?{}");
        // Code 0 with a message that marks the API as not authorised, because no event.config call
        // came first.
        assertEquals(0, answer.getJSONObject("responseData").getInt("code"));
        assertTrue(answer.toString(), answer.getJSONObject("responseData").getString("msg").endsWith("api未鉴权"));
    }

    @Test
    public void unknownModuleOrMethodOrBadCallIsRefused() throws Exception {
        // An unknown module and an unknown method get the same not-registered refusal.
        assertTrue(call("EpointJSBridge://nosuch:11/foo?{}").getJSONObject("responseData").getString("msg").endsWith("api未注册"));
        assertTrue(call("EpointJSBridge://runtime:12/nosuch?{}").getJSONObject("responseData").getString("msg").endsWith("api未注册"));
        // Params that are not valid JSON are still answered on port 13, with code 0.
        JSONObject badParams = call("EpointJSBridge://runtime:13/getEjsVersion?{not json");
        assertEquals("13", badParams.getString("responseId"));
        assertEquals(0, badParams.getJSONObject("responseData").getInt("code"));
        // A message with no port and no params is also answered with code 0.
        assertEquals(0, call("EpointJSBridge://runtime/getEjsVersion").getJSONObject("responseData").getInt("code"));
    }

    @Test
    public void appletAddressIsParsed() {
        // The host app1.debug gives appid app1 and the debug flag. The path is the part before
        // '#', the anchor path runs from '#' to '?', and the query is what follows.
        Epth5UriBean uri = Epth5UriBean.parse("h5://app1.debug/pages/a.html#/detail?id=3");
        assertEquals("app1", uri.getAppid());
        assertTrue(uri.isDebug());
        assertEquals("pages/a.html", uri.getPath());
        assertEquals("/detail", uri.getAnchorPath());
        assertEquals("id=3", uri.getQuery());
        // With no path the result is an empty string rather than null, and a non-h5 scheme gives
        // null.
        assertEquals("", Epth5UriBean.parse("h5://app2?sidebar=1").getPath());
        assertNull(Epth5UriBean.parse("http://app1/pages/a.html"));
    }
}
