package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.constants.ECAppletConstants;
import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.process.ECAliveA;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.workplatform.AppApplication;
import org.robolectric.RuntimeEnvironment;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The engine's own assets: a local applet from assets/inner_ecode, the framework files that
 * ECHelper.init preloads and the page's client serves by name, device.beep's sound, and the auth
 * group through the sso plugin that the program registers (plugin_provider).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECAssetsTest {
    private Application app;
    private ECWebView web;

    /** h5://demo.local: the applet is copied from assets/inner_ecode/demo and its plugin.json gives the start page */
    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void openLocalApplet() throws Exception {
        app = ECTestServer.start();
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).pageUrl("h5://demo.local").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ECWebFragment page = (ECWebFragment) Robolectric.buildActivity(ECAliveA.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentByTag("1");
        web = page.getWvContainer();
        ECTestServer.waitFor("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);
    }

    @Test
    public void localAppletLoadsFromTheAssets() {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + ECAppletConstants.Launcher.INSTANCE.getEC_APPLET_FOLDER() + "demo/local/index.html"));
    }

    /** the page's script ejs.js is answered from the framework folder preloaded at the start */
    @Test
    public void frameworkScriptIsServedByName() throws Exception {
        WebResourceResponse[] served = new WebResourceResponse[1];
        ECTestServer.waitFor("the preload", () -> (served[0] = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("file:///anywhere/ejs.js"))) != null);
        assertTrue(read(served[0].getData()).contains("_handleMessageFromNative"));
    }

    @Test
    public void beepPlaysTheMessageSound() throws Exception {
        assertEquals(1, ECJsBridgeTest.call(web, "device", "beep", "{}").getInt("code"));
    }

    /** auth.getToken asks the sso plugin, registered as the program's launcher does, for the signed-in user's token */
    @Test
    public void authAsksTheRegisteredSsoPlugin() throws Exception {
        WplHost.startServer(app); // the program's start up to its login screen: the launcher starts the plugins
        ProgramStartTest.bootToLogin((AppApplication) app, "ecassets");
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        info.setLoginState(true);
        info.setToken(new JSONObject().put("access_token", "token-1").put("expires_since1970", System.currentTimeMillis() + 3600000));
        assertEquals("token-1", ECJsBridgeTest.call(web, "auth", "getToken", "{}").getJSONObject("result").getString("access_token"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
