/*
 * Exercises the signet core through SignetCoreApi.useSignetFuncFrameWorkInvoke. It takes a numeric
 * function code and a parameter map and answers with a JSONObject posted to a Handler on the main
 * looper. The tests idle the main looper to deliver each answer and read settings back through
 * PrefsStore. ConfigLoader.coreFuncStarted is static and outlives a test, so setUp clears it.
 */
package cn.org.bjca.signet.component.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.signet.component.core.config.ConfigLoader;
import cn.org.bjca.signet.component.core.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The signet core's framework entry and its config bootstrap. The plain Application stands in
 * until the program's Application is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignetCoreApiTest {
    private Application context;
    private final List<JSONObject> replies = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ConfigLoader.coreFuncStarted = false;
        // Replies are collected only when a posted message is handled, which needs the looper to
        // be idled.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((JSONObject) msg.obj);
            }
        };
    }

    /**
     * Pairs the varargs as key, value, key, value; an odd count throws on the missing value. For
     * example, invoke(4, "pin", "1234") sends code 4 with {pin=1234}.
     */
    private JSONObject invoke(int code, Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        int before = replies.size();
        SignetCoreApi.useSignetFuncFrameWorkInvoke(context, code, params, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest reply only if this call added one, else null, so a silent call shows
        // as null rather than as an old reply.
        return replies.size() > before ? replies.get(replies.size() - 1) : null;
    }

    @Test
    public void configFromAssetsIsStoredOnceWithTheServerPath() throws Exception {
        ConfigLoader.loadConfigFromAssets(context);
        // The stored server path is the base URL with "/MSSPServer/" appended.
        assertEquals("http://localhost:8089/MSSPServer/", PrefsStore.get(context, "SERV_URL"));
        assertEquals(32, PrefsStore.get(context, "SEED_RANDOM").length());
        assertEquals("0", PrefsStore.get(context, "SHOW_PRIVACY_MODE"));

        assertEquals("0x00000000", invoke(0, "appId", "app-2", "url", "http://localhost:9000").optString("errCode"));
        ConfigLoader.loadConfigFromAssets(context);
        assertEquals("app-2", PrefsStore.get(context, "APP_ID"));
        assertEquals("http://localhost:9000/MSSPServer/", PrefsStore.get(context, "SERV_URL"));
    }

    @Test
    public void registerSignAndListUsersThroughTheCoreTasks() {
        String msspID = invoke(1, "activeCode", "core-code", "pin", "1234").optString("msspID");
        assertTrue(msspID.startsWith("mssp"));
        JSONObject signed = invoke(4, "msspID", msspID, "signId", "job-9", "pin", "1234");
        assertEquals("0x00000000", signed.optString("errCode"));
        assertEquals("job-9", signed.optString("signDataJobId"));
        // Function 11 lists users, and the user just registered with function 1 is among them.
        assertTrue(invoke(11).optString("userListMap").contains(msspID));
    }

    @Test
    public void aBusyCoreIgnoresCallsAndUnsupportedVariantsAreRefused() {
        SignetCoreApi.useSignetFuncFrameWorkInvoke(context, 1, new HashMap<>(java.util.Collections.singletonMap("activeCode", "a")), handler);
        // Both calls are posted before the looper runs, and only one reply comes back: the second
        // call, made while the first is pending, is ignored.
        SignetCoreApi.useSignetFuncFrameWorkInvoke(context, 1, new HashMap<>(java.util.Collections.singletonMap("activeCode", "b")), handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());

        assertEquals("0x12200000", invoke(2, "pin", "1").optString("errCode"));
        assertEquals("0x8120000A", invoke(4, "msspID", replies.get(0).optString("msspID"), "signId", "j", "pin", "0000").optString("errCode"));
    }
}
