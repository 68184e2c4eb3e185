/*
 * Checks the first two network steps of the app start against a local Python server: the start
 * parameters, which are then cached through WplCacheHelper, and the tab list, which is cached too.
 * The server subprocess starts once per JVM, on the port parsed from R.string.platform_url, and is
 * destroyed after the class. Before each test, setUp injects the application into EpointUtil,
 * initializes MMKV and stores the client id that the requests need.
 */
package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.quaralia.app.R;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.workplatform.helper.WplCacheHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The network steps of the start chain (app start parameters, then the tab list) against the
 * server stand-in, which this test starts as a subprocess on 127.0.0.1, on the port that
 * R.string.platform_url names. Runs on a plain Application until AppApplication compiles (it
 * needs the app, ec and ejs parts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartParamsFromServerTest {

    /**
     * Static so it outlives each test instance; null until the first setUp starts it.
     */
    private static Process server;

    private static void startServer() throws Exception {
        // The port is taken from platform_url, so requests built from that URL reach this
        // subprocess.
        String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.platform_url)).getPort());
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", port)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        // readLine blocks until the process prints its first line; null means it exited before
        // printing anything.
        assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() throws Exception {
        // Started lazily here, because the application and its resources are only available once
        // Robolectric runs a test.
        if (server == null) {
            startServer();
        }
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        // CommonInfo stores the client id once a process; a test's Application starts with empty settings
        com.quaralia.core.util.LocalKVUtil.INSTANCE.setConfigValue("oauth-client-id", app.getString(R.string.app_key));
    }

    @Test
    public void startParametersAndTabListComeFromTheServer() {
        // The cache starts empty, so the checks below show that the calls fill it.
        assertFalse(WplCacheHelper.INSTANCE.checkAppParamsCache());

        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        assertEquals(200, start.getStatus().getCode());
        JsonObject params = start.getCustom().getAsJsonObject("params");
        Uri platform = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.platform_url));
        assertEquals("http://127.0.0.1:" + platform.getPort() + "/rest/business/", params.get("business-rest-url").getAsString());
        // The server echoes its own address back as business-rest-url, with the same port.
        assertTrue(WplCacheHelper.INSTANCE.setAppParamsCache(params.toString(), ""));
        assertTrue(WplCacheHelper.INSTANCE.checkAppParamsCache());

        BaseData<JsonObject> tabs = SystemApiCall.getTabList().blockingFirst();
        assertEquals(tabs.getStatus().getText(), 200, tabs.getStatus().getCode());
        JsonArray tablist = tabs.getCustom().getAsJsonArray("tablist");
        // Four tabs, with tab-home first.
        assertEquals(4, tablist.size());
        assertEquals("tab-home", tablist.get(0).getAsJsonObject().get("tabguid").getAsString());
        WplCacheHelper.INSTANCE.setTabListCache(tablist.toString());
        assertTrue(WplCacheHelper.INSTANCE.checkTabListCache());
    }
}
