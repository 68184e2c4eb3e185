/*
 * Drives the web host's JS bridge the way a page script does. setUp starts the local server, signs
 * in, routes to a page served on the platform URL's port, and keeps that page's ECWebView. Each
 * test then goes through call, which hands a bridge URL to the WebChromeClient's onJsPrompt and
 * reads back the JavaScript that the host evaluates. tearDown ends the process, so every test
 * begins from a fresh start, and call only works after setUp has set web.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;

import com.quaralia.app.R;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.ec.ECRouterHelper;
import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.workplatform.util.WplLanguageUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/**
 * The JS API group "auth" that workplatform puts in the web host (ECAuthApi over the business one),
 * called the way a page's script calls them (prompt() with "EpointJSBridgeURL://api:port/method?
 * {json}") in a web page that the signed-in app opens; the answer comes back on the page's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class WplJsApiTest {
    private AppApplication app;
    private ECWebView web;
    /**
     * Pre-incremented in call, so the first call uses 101 and the next 102; each call gets its own
     * responseId, and the wait cannot match an earlier answer.
     */
    private int port = 100;

    @Before
    public void setUp() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // The server has to be up before signedIn, because the sign-in and the page load both go
        // through it.
        WplHost.startServer(app);
        MainActivity main = WplScreensTest.signedIn(app, "js");
        Uri platform = Uri.parse(app.getString(R.string.platform_url));
        new ECRouterHelper(main).pageUrl("http://127.0.0.1:" + platform.getPort() + "/page.html").route();
        ECWebActivity host = WplHost.next(app, 5000);
        // The web fragment is looked up by the tag "1", and its container is the ECWebView that
        // every prompt goes to.
        web = ((ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("1")).getWvContainer();
    }

    @After
    public void tearDown() throws Exception {
        WplHost.endProcess(app);
    }

    private JSONObject call(String api, String method, String params) throws Exception {
        String p = String.valueOf(++port);
        // JsPromptResult has no public constructor. It is built by reflection around a proxy
        // ResultReceiver whose every method returns null, so confirm or cancel on the result
        // reaches nothing.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object noop = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (x, m, a) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiver, noop));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "EpointJSBridgeURL://" + api + ":" + p + "/" + method + "?" + params, "", result);
        // Waits up to 10000 ms until the last evaluated script carries this call's responseId; for
        // example, port 101 waits for "responseId":"101".
        assertTrue(api + "." + method + " answers", WplHost.settleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"" + p + "\""), 10000));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The JSON object is taken between the first '(' and the last ')' of the script, and
        // responseData is read from it. For cb({"responseId":"101","responseData":{...}}), that is
        // the inner object.
        JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("responseData");
        // Every call must answer code 1, so the tests only see successful answers.
        assertEquals(api + "." + method + ": " + answer, 1, answer.getInt("code"));
        return answer;
    }

    @Test
    public void authIssuesAnAuthCodeForTheSignedInUser() throws Exception {
        JSONObject answer = call("auth", "getUserAuthCode", "{\"appkey\":\"oa-mobile\"}");
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        assertTrue(answer.toString(), answer.getJSONObject("result").getString("authcode").length() > 0);
        // A second call on the same page, with an empty JSON object as its parameters.
        JSONObject user = call("auth", "getUserInfo", "{}");
        assertTrue(user.toString(), user.getJSONObject("result").toString().contains("张三"));
    }

    /** io.downloadFile without isBackground opens the program's download page for the file */
    @Test
    public void downloadFileOpensTheDownloadPage() throws Exception {
        String url = "http://127.0.0.1:" + Uri.parse(app.getString(R.string.platform_url)).getPort() + "/page.html";
        // The download URL points back at the page the server serves.
        call("io", "downloadFile", "{\"url\":\"" + url + "\",\"fileName\":\"page.html\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals("page.html", opened.getStringExtra("filename"));
    }

    @Test
    public void languageIsCalledOnceThePageConfiguresItsGroup() throws Exception {
        // event.config registers the language group by its class; only after this does
        // language.getLanguageType answer.
        call("event", "config", "{\"jsApiList\":[{\"language\":\"com.quaralia.workplatform.api.ECLanguageApi\"}]}");
        JSONObject answer = call("language", "getLanguageType", "{}");
        assertEquals(answer.toString(), WplLanguageUtil.INSTANCE.getLocale(), answer.getJSONObject("result").getString("languagetype"));
    }
}
