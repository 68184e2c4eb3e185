/*
 * Sends real requests through OkHttpUtil's token-bearing Retrofit API to a local HttpServer. The
 * server records each Authorization header and echoes the decoded params field back inside a
 * status/custom envelope. failCodes lets a test make the next responses fail with a chosen HTTP
 * code while the body stays the same. call() runs a request through Transformer.switchSchedulers
 * into a Result observer and idles the main looper until the observer finishes. The refresh tests
 * register a counting sso provider through PluginRouter that swaps the stored token from "old" to
 * "new", so the recorded headers show which token each try carried.
 */
package com.quaralia.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.PluginProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * HTTP stack (token header, encrypted "params", envelope) and the token refresh / kick-out rules
 * of Transformer.switchSchedulers, against a local server. AppApplication is not in the build yet,
 * so the test runs on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStackTest {

    /**
     * A form-encoded POST to echo, resolved against a baseUrl ending in /rest/, so it reaches the
     * /rest/echo context.
     */
    public interface EchoApi {
        @FormUrlEncoded
        @POST("echo")
        Observable<BaseData<JsonObject>> echo(@Field("params") String params);
    }

    private HttpServer server;
    /** HTTP codes the server answers with before it answers 200, one per request */
    private final List<Integer> failCodes = new ArrayList<>();
    /**
     * The Authorization header of every request, in arrival order; the server thread adds to it.
     */
    private final List<String> authorizations = new ArrayList<>();
    private ICommonInfoProvider commonInfo;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        commonInfo = EpointServiceLoader.get(ICommonInfoProvider.class);
        // User info and an "old" access token are set before any request, so the first header is
        // expected to be "Bearer old".
        commonInfo.setUserInfo("{\"loginid\":\"zhangsan\",\"userguid\":\"u-1\"}");
        commonInfo.setToken(new JSONObject("{\"access_token\":\"old\"}"));
        // Registers activity lifecycle tracking before an activity is started, so that
        // EpointAppManager has seen the started activity.
        EpointAppManager.getInstance().registerActivityLifecycleCallback(app);
        Robolectric.buildActivity(Activity.class).setup();

        // Port 0 asks the system for any free port, which is read back below to build baseUrl; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/echo", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            // The \A delimiter makes Scanner return the whole body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // The body is the single form field params=...; everything after the first '=' is
            // URL-decoded, so the reply carries the value exactly as the client sent it.
            String params = URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8");
            // Takes the next queued failure code, or 200 if none is queued. For example, with
            // [403] the first request gets 403 and the retry gets 200.
            int code = failCodes.isEmpty() ? 200 : failCodes.remove(0);
            JsonObject custom = new JsonObject();
            custom.addProperty("params", params);
            // The status code inside the body is always 200; only the HTTP status line carries the
            // failure.
            byte[] reply = ("{\"status\":{\"code\":200,\"text\":\"\"},\"custom\":" + custom + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, because the text may hold
            // multi-byte characters.
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The trailing slash matters: Retrofit resolves the relative path echo against it.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, and the next test gets a fresh server on a new
        // port.
        server.stop(0);
    }

    /**
     * Records what the DataObserver callbacks deliver; done ends the wait loop in call() whether
     * the request succeeds, fails or just completes.
     */
    private static class Result extends DataObserver<JsonObject> {
        JsonObject data;
        String error;
        boolean done;

        @Override
        protected void onSuccess(JsonObject data) {
            this.data = data;
            done = true;
        }

        @Override
        protected void onError(int code, String error, JsonObject data) {
            this.error = code + " " + error;
            done = true;
        }

        @Override
        public void doOnCompleted() {
            done = true;
        }
    }

    private Result call(String params) throws InterruptedException {
        Result result = new Result();
        EchoApi api = OkHttpUtil.getApiWithToken(baseUrl, EchoApi.class);
        // Results are delivered through the main looper, which is why the loop below has to idle
        // it.
        api.echo(params).compose(Transformer.switchSchedulers()).subscribe(result);
        // Waits up to 10 seconds, idling the looper every 10 ms. On a timeout the Result comes
        // back with done still false, and the assertions fail on its empty fields.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void requestCarriesTokenAndEncryptedParams() throws Exception {
        // The same SecurityParam instance is later used to decrypt what the server echoed.
        SecurityParam aes = new SecurityParam(1, "1234567890abcdef", "abcdef1234567890");
        commonInfo.setSecurityParam(aes);

        Result result = call("{\"q\":\"天气\"}");

        assertNull(result.error);
        assertEquals("Bearer old", authorizations.get(0));
        String sent = result.data.get("params").getAsString();
        // The echo holds the value as it crossed the wire. Decrypting it with the same param gives
        // back the JSON text, and the wire value must not contain the plain keyword.
        assertEquals("{\"q\":\"天气\"}", EpointServiceLoader.get(ISecurityProvider.class).decrypt(sent, aes));
        assertEquals(false, sent.contains("天气"));
    }

    /** The sso plugin's refreshToken, counted; each refresh gives the token "new". */
    private int[] countedRefreshes() {
        // A one-element array, so the anonymous action can change the count and the test can read
        // it.
        final int[] refreshes = {0};
        PluginRouter.getInstance().registerProvider("sso", "provider", new PluginProvider() {
            @Override
            protected void registerActions() {
                registerAction("serverOperation", new PluginAction() {
                    @Override
                    public void invoke(Context context, Map<String, String> params, SimpleCallBack<JsonObject> callBack) {
                        // Fails the request if the sso plugin is asked for anything other than
                        // refreshToken.
                        assertEquals("refreshToken", params.get("method"));
                        refreshes[0]++;
                        try {
                            commonInfo.setToken(new JSONObject("{\"access_token\":\"new\"}"));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        // Answers the callback only after the token is replaced, so a retry that
                        // follows reads the new token.
                        callBack.onResponse(new JsonObject());
                    }
                });
            }
        });
        return refreshes;
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestRetried() throws Exception {
        int[] refreshes = countedRefreshes();
        // One 403 and then 200: the first try carries the old token, one refresh runs, and the
        // retry carries the new token.
        failCodes.add(403);

        Result result = call("x");

        assertNull(result.error);
        assertNotNull(result.data);
        assertEquals(1, refreshes[0]);
        assertEquals("Bearer old", authorizations.get(0));
        assertEquals("Bearer new", authorizations.get(1));
    }

    @Test
    public void refreshGivesUpAfterThreeTriesWhenTheServerKeepsRefusing() throws Exception {
        int[] refreshes = countedRefreshes();
        // Five 403s outlast the retries: three refreshes are expected and then an error, with the
        // remaining queued codes left unused.
        for (int i = 0; i < 5; i++) {
            failCodes.add(403);
        }

        Result result = call("x");

        assertNotNull(result.error);
        assertEquals(3, refreshes[0]);
    }

    public static class KickListener {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            types.add(event.type);
        }
    }

    @Test
    public void kickedTokenPostsLogoutEventsInsteadOfAnError() throws Exception {
        KickListener listener = new KickListener();
        EventBus.getDefault().register(listener);
        try {
            // A 417 and then a 406 are each expected to give no error and no data, but one
            // MessageEvent each, of types 258 and 257 in that order.
            failCodes.add(417);
            Result kicked = call("x");
            failCodes.add(406);
            Result elsewhere = call("x");

            assertNull(kicked.error);
            assertNull(kicked.data);
            assertNull(elsewhere.error);
            assertEquals(2, listener.types.size());
            assertEquals(258, (int) listener.types.get(0));
            assertEquals(257, (int) listener.types.get(1));
        } finally {
            // Unregistering in finally keeps this listener from hearing events from later tests on
            // the shared default bus.
            EventBus.getDefault().unregister(listener);
        }
    }
}
