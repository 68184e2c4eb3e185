/*
 * Tests the push plugin after the program has booted to its login screen. Registration and
 * unregistration go through epointpush.provider.operation, and their results are read back from
 * the config values in FrmDbUtil. Vendor push messages sent through broadcasts or HuaWeiService
 * must reach EventBus subscribers and a package broadcast. The shared callBack appends each
 * success object or failure code to answers. The route helper waits for one new entry per call, so
 * each index in answers matches the order of the calls.
 */
package com.quaralia.push;

import org.junit.After;
import org.junit.Before;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.huawei.hms.push.HmsMessageService;
import com.quaralia.core.db.FrmDbUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.message.model.MessageModel;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.push.service.HuaWeiService;
import com.quaralia.push.util.Constants;
import com.tencent.android.mzpush.MZPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class PushPluginTest {
    /**
     * Each entry is either a response JsonObject or a boxed Integer failure code, which is why
     * tests check instanceof and cast by index.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Filled only while this test instance is registered on the default EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    private final SimpleCallBack<JsonObject> callBack = new SimpleCallBack<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            answers.add(response);
        }

        @Override
        public void onFailure(int code, String msg, JsonObject data) {
            answers.add(code);
        }
    };

    /**
     * Takes a flat list of key and value pairs; an odd count makes pairs[i + 1] go out of bounds.
     * Afterwards it polls every 10 ms for up to 15 s, running the main looper's queued tasks each
     * time. It stops once answers has grown, and simply returns if it times out.
     */
    private void route(String path, String... pairs) throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        int before = answers.size();
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), path, map, callBack);
        // the message plugin reports the token to the server, so its answer comes from a worker thread
        for (long end = System.currentTimeMillis() + 15000; answers.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Collects only while the vendor message test has registered this instance.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /** With the message plugin on, registration reports the token to the server stand-in for the signed-in user. */
    /** the program's start up to its login screen: its launcher starts the plugins */
    @Before
    public void startTheProgram() throws Exception {
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "pushplugin");
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registerReportsTheTokenThroughTheMessagePlugin_unregisterDropsIt() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. The socket is closed at once, so the
        // Python server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port).start();
        server.getInputStream().read(); // its first line tells that it listens
        String base = "http://127.0.0.1:" + port + "/rest/";
        // Points both the platform REST address and the message model at the local server, so the
        // plugin reports the token there.
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        info.setPlatformRestUrl(base + "mobile/");
        MessageModel.getInstance().initConfig("wpl-channel", base + "message/", "");
        // With no user signed in, answer 0 is an Integer failure code. Even so, a token ending in
        // OS_ANDROID is stored, and PUSH_STATUS is not set to "1".
        route("epointpush.provider.operation", "method", "registerPush");
        assertTrue("the server refuses a report with no one signed in", answers.get(0) instanceof Integer);
        String token = FrmDbUtil.getConfigValue(EpointPushManager.PUSH_HUAWEI_TOKEN);
        assertTrue(token.endsWith(EpointPushManager.OS_ANDROID));
        assertNotEquals("1", FrmDbUtil.getConfigValue(EpointPushManager.PUSH_STATUS));

        // Signs in: the getToken result is answer 1, and the getUserInfo JSON (answer 2) becomes
        // the stored user info.
        route("sso.provider.serverOperation", "method", "getToken", "loginid", "zhangsan", "password", "Pass1234", "encrypttype", "0");
        route("contact.provider.serverOperation", "method", "getUserInfo");
        info.setUserInfo(answers.get(2).toString());
        // With a user signed in, answer 3 is a success object. Its token equals the stored one,
        // and PUSH_STATUS becomes "1".
        route("epointpush.provider.operation", "method", "registerPush");
        token = ((JsonObject) answers.get(3)).get("token").getAsString();
        assertEquals(token, FrmDbUtil.getConfigValue(EpointPushManager.PUSH_HUAWEI_TOKEN));
        assertEquals("1", FrmDbUtil.getConfigValue(EpointPushManager.PUSH_STATUS));

        // Answer 4 comes from unRegisterXG, which sets PUSH_STATUS back to "0".
        route("epointpush.provider.operation", "method", "unRegisterXG");
        assertEquals("0", FrmDbUtil.getConfigValue(EpointPushManager.PUSH_STATUS));
        // With isreregister=1, answer 5 carries a token that differs from the earlier one.
        route("epointpush.provider.operation", "method", "registerXG", "isreregister", "1");
        assertNotEquals(token, ((JsonObject) answers.get(5)).get("token").getAsString());
        // Answer 6 makes seven entries in total, indexes 0 through 6.
        route("epointpush.provider.operation", "method", "unRegisterPush", "issqueezed", "1");
        assertEquals("a squeezed-out device's unregister is answered too", 7, answers.size());
        server.destroy();
    }

    @Test
    public void unknownActionIsRefused() throws InterruptedException {
        // The action name is unknown, so the first answer is the failure code -1.
        route("epointpush.provider.nothing", "method", "registerPush");
        assertEquals(-1, answers.get(0));
    }

    @Test
    public void vendorMessagesReachBroadcastAndEventBus() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        // The Xiaomi message carries its JSON as raw content, and the test expects it to reach
        // subscribers unchanged.
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"title\":\"hello\",\"content\":\"c1\"}");
        // Both broadcasts are limited to this package, so the plugin's own receivers get them.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra("key_message", message));
        app.sendBroadcast(new Intent(MZPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", "{\"title\":\"t3\",\"content\":\"c3\"}"));
        // Running the main looper delivers the queued broadcasts before the Huawei service runs.
        shadowOf(Looper.getMainLooper()).idle();

        Intent data = new Intent(HmsMessageService.MESSAGING_EVENT).putExtra("data", "{\"title\":\"t2\",\"content\":\"c2\"}");
        // Creating the service and calling startCommand with the MESSAGING_EVENT intent passes the
        // data extra to HuaWeiService.
        Robolectric.buildService(HuaWeiService.class, data).create().startCommand(0, 1);
        EventBus.getDefault().unregister(this);

        // Events arrive in send order: Xiaomi, Meizu, Huawei. Only the first is checked for its
        // type, and each one keeps the original JSON string under "content".
        assertEquals(3, events.size());
        assertEquals(Constants.TYPE_MESSAGE_TRANSPARENT, events.get(0).type);
        assertEquals("{\"title\":\"hello\",\"content\":\"c1\"}", events.get(0).data.get("content"));
        assertEquals("{\"title\":\"t3\",\"content\":\"c3\"}", events.get(1).data.get("content"));
        assertEquals("{\"title\":\"t2\",\"content\":\"c2\"}", events.get(2).data.get("content"));
        // Each of the three messages is also rebroadcast with the action
        // com.quaralia.pushplugin.PUSH_MESSAGE, counted among all broadcasts the application sent.
        long pushBroadcasts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.quaralia.pushplugin.PUSH_MESSAGE".equals(i.getAction())).count();
        assertEquals(3, pushBroadcasts);
    }
}
