package com.quaralia.app.v820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.WplHost;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in (stubs/server/server.py) on a free port for the tests of com.quaralia.app.v820, and the
 * sign-in that the jobs start behind.
 */
final class ServerStandIn {
    private final Process process;
    private final BufferedReader out;
    final String base;

    ServerStandIn() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "" + port).redirectErrorStream(true).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertTrue(line, line != null && line.startsWith("server stand-in on"));
        base = "http://127.0.0.1:" + port + "/rest/";
    }

    void stop() {
        process.destroy();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "");
    }

    static void waitFor(BooleanSupplier done, java.util.function.Supplier<String> shows) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + "; " + shows.get(), done.getAsBoolean());
    }

    /** The texts that the window shows, for a failure's message. */
    static StringBuilder texts(View view, StringBuilder out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Lays the view out on a 1080 x 1920 screen, every view anew (the looper runs no frames). */
    static void layout(View view) {
        forceLayout(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            forceLayout(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The shown text view under root that reads text, or null. */
    static TextView shown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the window shows text, then taps it as a user does (its nearest clickable parent). */
    static void tap(View root, String text) throws InterruptedException {
        tap(root, text, View.NO_ID);
    }

    /** The same, where the row's touch area is the view of the given id beside the text. */
    static void tap(View root, String text, int area) throws InterruptedException {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            layout(root);
            return (found[0] = shown(root, text)) != null;
        }, () -> text + " is not among " + texts(root, new StringBuilder()));
        View view = found[0];
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && (area == View.NO_ID || view.findViewById(area) == null)) {
            view = (View) view.getParent();
        }
        (area == View.NO_ID ? view : view.findViewById(area)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the program started, brought up as Android would. */
    static <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the program opened no next screen", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next code that the server "sent" (its stdout line "sms <mobile> <code>"). */
    String smsLine() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        StringBuilder line = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            while (out.ready()) {
                int c = out.read();
                if (c != '\n') {
                    line.append((char) c);
                } else if (line.toString().startsWith("sms ")) {
                    return line.toString();
                } else {
                    line.setLength(0);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no code sent; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** What a plugin route answers: its data, or null on failure. */
    JsonObject route(String path, String... keyValues) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        JsonObject[] answer = new JsonObject[1];
        boolean[] done = new boolean[1];
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), path, params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject obj) {
                answer[0] = obj;
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return answer[0];
    }

    /** Signs zhangsan in, as {@link #signIn(String, String)} does. */
    void signIn() throws Exception {
        signIn("zhangsan", "Pass1234");
    }

    /**
     * The program's start up to its login screen (its launcher starts the plugins), then signs
     * the account in through the sso and contact plugins, as the login does.
     */
    void signIn(String loginid, String password) throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
        ProgramStartTest.bootToLogin(app, "v820");
        ICommonInfoProvider info = EpointServiceLoader.get(ICommonInfoProvider.class);
        info.setPlatformRestUrl(base + "mobile/");
        info.setBusinessRestUrl(base + "business/");
        LocalKVUtil.INSTANCE.setConfigValue("business-rest-url", base + "business/");
        assertTrue(route("sso.provider.serverOperation", "method", "getToken", "loginid", loginid,
                "password", password, "encrypttype", "0") != null);
        JsonObject user = route("contact.provider.serverOperation", "method", "getUserInfo");
        assertTrue(user != null);
        info.setUserInfo(user.toString());
    }
}
