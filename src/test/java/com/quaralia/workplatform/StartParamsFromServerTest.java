package com.quaralia.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.workplatform.helper.WplCacheHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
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
 * server stand-in, which this test starts as a subprocess on 127.0.0.1:18765, the port that
 * R.string.platform_url names. Runs on a plain Application until AppApplication compiles (it
 * needs the app, ec and ejs parts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartParamsFromServerTest {

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "18765")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
    }

    @Test
    public void startParametersAndTabListComeFromTheServer() {
        assertFalse(WplCacheHelper.INSTANCE.checkAppParamsCache());

        BaseData<JsonObject> start = SystemApiCall.getAppStartParams().blockingFirst();
        assertEquals(200, start.getStatus().getCode());
        JsonObject params = start.getCustom().getAsJsonObject("params");
        assertEquals("http://127.0.0.1:18765/rest/business/", params.get("business-rest-url").getAsString());
        assertTrue(WplCacheHelper.INSTANCE.setAppParamsCache(params.toString(), ""));
        assertTrue(WplCacheHelper.INSTANCE.checkAppParamsCache());

        BaseData<JsonObject> tabs = SystemApiCall.getTabList().blockingFirst();
        assertEquals(200, tabs.getStatus().getCode());
        JsonArray tablist = tabs.getCustom().getAsJsonArray("tablist");
        assertEquals(4, tablist.size());
        assertEquals("tab-home", tablist.get(0).getAsJsonObject().get("tabguid").getAsString());
        WplCacheHelper.INSTANCE.setTabListCache(tablist.toString());
        assertTrue(WplCacheHelper.INSTANCE.checkTabListCache());
    }
}
