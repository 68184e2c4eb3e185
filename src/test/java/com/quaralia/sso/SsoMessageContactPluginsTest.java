/*
 * Starts one Python server subprocess for the whole class, then boots the program before each
 * test. setUp points the platform, business and message addresses at that server. The route helper
 * waits up to 15 s for either callback, running the main looper while it waits, and fails the test
 * if no answer comes. login chains getToken and getUserInfo and stores the user JSON, so later
 * calls act as that user. Tests cover token refresh, refusals, message state and contact lookups.
 */
package com.quaralia.sso;

import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.message.model.MessageModel;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.application.PluginApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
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
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The sso, message and contact plugins through the PluginRouter paths that the app calls, against
 * the server stand-in (a subprocess on 127.0.0.1, on a free port). The plugins register themselves
 * from R.array.plugin_provider when the program's launcher starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SsoMessageContactPluginsTest {

    private static Process server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 picks a free port, and the socket is closed before the server binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stderr is merged into stdout, so a startup error appears as the first line and ends up
        // in the assertion message.
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port)
                .redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line, so no test starts before it is
        // listening.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on"));
        base = "http://127.0.0.1:" + port + "/rest/";
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private Application app;
    private ICommonInfoProvider info;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the program's start up to its login screen: its launcher starts the plugins
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "sso");
        // The business address is stored both in the provider and under the config key
        // business-rest-url, so code reading either one reaches the server.
        info = EpointServiceLoader.get(ICommonInfoProvider.class);
        info.setPlatformRestUrl(base + "mobile/");
        info.setBusinessRestUrl(base + "business/");
        LocalKVUtil.INSTANCE.setConfigValue("business-rest-url", base + "business/");
        MessageModel.getInstance().initConfig("wpl-channel", base + "message/", "");
    }

    /** What a route answered: data on success, else code and message. */
    private static class Result {
        boolean done, ok;
        int code;
        String msg;
        JsonObject data;
    }

    private Result route(String path, String... keyValues) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Result result = new Result();
        PluginRouter.getInstance().route(app, path, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                result.ok = true;
                result.data = obj;
                result.done = true;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                result.code = code;
                result.msg = msg;
                result.done = true;
            }
        });
        // Runs the main looper between polls, so any callback posted to it can run while the test
        // waits.
        long end = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from " + path, result.done);
        return result;
    }

    /**
     * Fetches and stores user info only when the token request succeeds. The token result is
     * returned either way, so callers can check refusals.
     */
    private Result login(String loginid, String password) throws Exception {
        Result token = route("sso.provider.serverOperation", "method", "getToken",
                "loginid", loginid, "password", password, "encrypttype", "0");
        if (token.ok) {
            Result user = route("contact.provider.serverOperation", "method", "getUserInfo");
            assertTrue(user.msg, user.ok);
            info.setUserInfo(user.data.toString());
        }
        return token;
    }

    @Test
    public void ssoTokenRefreshAndUserInfo() throws Exception {
        Result token = login("zhangsan", "Pass1234");
        assertTrue(token.msg, token.ok);
        String access = token.data.get("access_token").getAsString();
        assertEquals("张三", info.getUserInfo().optString("displayname"));

        // localOperation reads the stored token. Its expiry, in milliseconds since 1970, must be
        // later than now.
        Result stored = route("sso.provider.localOperation", "method", "getToken");
        assertEquals(access, stored.data.get("access_token").getAsString());
        assertTrue(stored.data.get("expires_since1970").getAsLong() > System.currentTimeMillis());

        Thread.sleep(2100); // Rx2SsoModel replays a result for 2 s
        // isforce=1 must return a new access token, and getUserInfo must still succeed afterwards.
        Result refreshed = route("sso.provider.serverOperation", "method", "refreshToken", "isforce", "1");
        assertTrue(refreshed.msg, refreshed.ok);
        assertNotEquals(access, refreshed.data.get("access_token").getAsString());
        assertTrue(route("contact.provider.serverOperation", "method", "getUserInfo").ok);
    }

    @Test
    public void wrongPasswordWrongTokenAndUnknownMethodAreRefused() throws Exception {
        // Waits past the 2 s replay window so an earlier test's getToken result is not reused.
        Thread.sleep(2100);
        Result token = login("zhangsan", "wrong");
        assertFalse(token.ok);

        // A token the server never issued makes getUserInfo fail.
        info.setToken(new JSONObject("{\"access_token\":\"not-issued\"}"));
        Result user = route("contact.provider.serverOperation", "method", "getUserInfo");
        assertFalse(user.ok);

        // An unknown method fails with code -1, and an unknown action fails as well.
        Result unknown = route("contact.provider.serverOperation", "method", "noSuchMethod");
        assertFalse(unknown.ok);
        assertEquals(-1, unknown.code);
        assertFalse(route("message.provider.noSuchAction", "method", "getLastMsg").ok);
    }

    @Test
    public void messageCentreDataAndReadState() throws Exception {
        Thread.sleep(2100);
        assertTrue(login("zhangsan", "Pass1234").ok);
        Result last = route("message.provider.serverOperation", "method", "getLastMsg");
        assertTrue(last.msg, last.ok);
        // Two message types. The first has one unread message, shown by tips = 1.
        JsonArray types = last.data.getAsJsonArray("infolist");
        assertEquals(2, types.size());
        JsonObject notice = types.get(0).getAsJsonObject();
        assertEquals("会议通知", notice.getAsJsonObject("pushinfo").get("title").getAsString());
        assertEquals(1, notice.get("tips").getAsInt());

        // the latest message of each type is kept in the local database
        Result local = route("message.provider.localOperation", "method", "getMsgWithTypeid", "typeid", "t-todo");
        assertEquals("m-003", local.data.get("messageguid").getAsString());
        assertEquals("报销审批", local.data.getAsJsonObject("pushinfo").get("title").getAsString());

        // Marking m-002 read lowers the first type's tips from 1 to 0, so m-002 belongs to that
        // type.
        assertTrue(route("message.provider.serverOperation", "method", "setStatusByMessageguid", "messageguid", "m-002", "status", "1").ok);
        assertEquals(1, route("message.provider.serverOperation", "method", "getStatus", "messageguid", "m-002").data.get("status").getAsInt());
        last = route("message.provider.serverOperation", "method", "getLastMsg");
        assertEquals(0, last.data.getAsJsonArray("infolist").get(0).getAsJsonObject().get("tips").getAsInt());
        // another user's message is not his to mark
        assertFalse(route("message.provider.serverOperation", "method", "setStatusByMessageguid", "messageguid", "m-004").ok);
    }

    @Test
    public void contactTreeDetailAndSearch() throws Exception {
        Thread.sleep(2100);
        assertTrue(login("zhangsan", "Pass1234").ok);
        // The root unit has two child units. ou-01 lists 张三 first, and in its parent list ou-root
        // is at index 1.
        Result root = route("contact.provider.serverOperation", "method", "getOUAndUserList", "ouguid", "ou-root");
        assertTrue(root.msg, root.ok);
        assertEquals(2, root.data.getAsJsonArray("oulist").size());
        Result office = route("contact.provider.serverOperation", "method", "getOUAndUserList", "ouguid", "ou-01");
        assertEquals("张三", office.data.getAsJsonArray("userlist").get(0).getAsJsonObject().get("displayname").getAsString());
        Result parents = route("contact.provider.serverOperation", "method", "getParentOUList", "ouguid", "ou-01");
        assertEquals("ou-root", parents.data.getAsJsonArray("infolist").get(1).getAsJsonObject().get("ouguid").getAsString());

        // Fetching u-0002's detail from the server also stores it locally, so the local lookup by
        // sequenceid 1002 finds the same person.
        Result detail = route("contact.provider.serverOperation", "method", "getContactDetailInfo", "userguid", "u-0002");
        assertEquals("李四", detail.data.get("displayname").getAsString());
        // the detail was stored, so it reads back offline, also by sequenceid
        Result offline = route("contact.provider.localOperation", "method", "getContactDetailInfo", "sequenceid", "1002");
        assertEquals("处长", offline.data.get("title").getAsString());
        // The local keyword search finds only the one stored contact.
        Result localSearch = route("contact.provider.localOperation", "method", "searchContactsWithKeyword", "keyword", "李");
        assertEquals(1, localSearch.data.getAsJsonArray("infolist").size());
        // an unknown method after that search answers with no result, not the search's
        assertFalse(route("contact.provider.localOperation", "method", "noSuchMethod").ok);

        // The server search for 李 finds one user, u-0002. A name with no match returns an empty
        // infolist instead of a failure.
        Result search = route("contact.provider.serverOperation", "method", "searchContactsWithKeyword", "keyword", "李");
        assertEquals(1, search.data.get("usercount").getAsInt());
        assertEquals("u-0002", search.data.getAsJsonArray("infolist").get(0).getAsJsonObject().get("userguid").getAsString());
        assertEquals(0, route("contact.provider.serverOperation", "method", "searchContactsWithKeyword", "keyword", "吴九").data.getAsJsonArray("infolist").size());
    }
}
