/*
 * Tests AppBootHelper's boot check and its two screens against a JDK HttpServer on 127.0.0.1. The
 * server's replies come from the pages map, which each test fills with path-to-body entries. setUp
 * starts a new server per test and points the helper's check and update URLs at it. checkBoot
 * records the reason handed to the boot callback. Tests pump the main looper with waitFor and read
 * the activities Robolectric recorded as started, or drive AppBootActivity and AppBootWebActivity
 * directly.
 */
package com.quaralia.appboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.quaralia.appboot.view.AppBootActivity;
import com.quaralia.appboot.view.AppBootWebActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Boot check (remote version list), boot-block screen and boot web page with its JS bridge.
 * The check and update JSON come from a server on 127.0.0.1. Runs on a plain Application until
 * the program's AppApplication compiles. The app's version is the manifest's, 2.1.8.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppBootTest {

    /**
     * A new server on a free port for each test, stopped in tearDown.
     */
    private HttpServer server;
    /**
     * A concurrent map, because the handler runs on the server's own thread while tests write on
     * theirs. A path missing from the map is answered with 404.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body for a 404. For a 200 the exact UTF-8 byte count is
            // declared.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // The helper gets the application, then both JSON URLs on this test's port, since the port
        // changes with each test.
        AppBootHelper.init(app);
        AppBootHelper.setCheckJsonUrl(base + "/pluginjson/appboot");
        AppBootHelper.setUpdateJsonUrl(base + "/pluginjson");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Unlike the await helpers elsewhere, this does not assert. After at most 5 seconds it idles
     * once more and returns, leaving the verdict to the caller's assertions.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The reference stays null until the callback runs, which lets tests tell a boot still waiting
     * from one that has ended. The reason is stored through String.valueOf.
     */
    private AtomicReference<String> checkBoot(FragmentActivity activity) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        AppBootHelper.checkBoot(activity, reason -> {
            result.set(String.valueOf(reason));
            return null;
        });
        return result;
    }

    @Test
    public void listedVersionOpensBlockScreenAndItsContinueResumesBoot() throws Exception {
        // The installed version 2.1.8 is listed and the link is empty, so the check opens the
        // block screen for a result instead of ending the boot.
        pages.put("/pluginjson/appboot", "{\"type\":\"android\",\"android\":{\"link\":\"\",\"version\":[\"2.1.8\"]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        AtomicReference<String> result = checkBoot(activity);

        waitFor(() -> shadow.peekNextStartedActivity() != null);
        // The intent was started for a result, so the block screen's answer can be fed back with
        // receiveResult.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppBootActivity.class.getName(), started.getComponent().getClassName());
        // The callback must not have run yet, because the boot waits for the block screen's
        // answer.
        assertNull(result.get());

        // The block screen answers "continue"; the holder fragment hands it to the boot callback.
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", "continue"));
        waitFor(() -> result.get() != null);
        assertEquals("continue", result.get());
    }

    @Test
    public void listedVersionWithLinkOpensBootWebPage() throws Exception {
        // The version is listed as before, but the link is now non-empty, so the check starts the
        // web page and passes the link as linkUrl.
        pages.put("/pluginjson/appboot", "{\"android\":{\"link\":\"" + base + "/notice\",\"version\":[\"2.1.8\"]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        checkBoot(activity);

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppBootWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/notice", started.getStringExtra("linkUrl"));
    }

    @Test
    public void unlistedVersionOrUnreachableServerContinues() throws Exception {
        // Only 7.0.0 is listed, so 2.1.8 is not found. The callback gets the not-found reason and
        // no screen is started.
        pages.put("/pluginjson/appboot", "{\"android\":{\"link\":\"\",\"version\":[\"7.0.0\"]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> result = checkBoot(activity);
        waitFor(() -> result.get() != null);
        assertEquals("version not found in appboot >> check boot json", result.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the server stopped, the request fails, yet the callback still receives a reason and
        // no screen starts. An unreachable server therefore does not hold up the boot.
        server.stop(0);
        AtomicReference<String> offline = checkBoot(activity);
        waitFor(() -> offline.get() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(offline.get() != null);
    }

    @Test
    public void blockScreenOffersUpdateOnlyForAnotherVersion() throws Exception {
        // The update JSON names 8.3.0, which is not the app's 2.1.8, so once it arrives the update
        // button opens the download URL.
        pages.put("/pluginjson", "{\"pluginApkDownloadUrl\":\"" + base + "/app.apk\",\"pluginApkVersion\":\"8.3.0\"}");
        AppBootActivity activity = Robolectric.buildActivity(AppBootActivity.class).setup().get();
        // Until the update JSON has arrived a tap only shows a toast; then it opens the browser.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || clickUpdateStarted(activity));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/app.apk", view.getDataString());

        // Back does not leave the screen; "continue" returns to the boot with RESULT_OK.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_continue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("continue", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // The update JSON now names the app's own version, so the new screen must end with its
        // update button disabled.
        pages.put("/pluginjson", "{\"pluginApkDownloadUrl\":\"" + base + "/app.apk\",\"pluginApkVersion\":\"2.1.8\"}");
        AppBootActivity same = Robolectric.buildActivity(AppBootActivity.class).setup().get();
        waitFor(() -> !same.findViewById(R.id.tv_update_app).isEnabled());
        assertFalse(same.findViewById(R.id.tv_update_app).isEnabled());
    }

    /**
     * Used as a polling condition, so it clicks on every pass of waitFor and reports whether an
     * activity was started.
     */
    private static boolean clickUpdateStarted(AppBootActivity activity) {
        activity.findViewById(R.id.tv_update_app).performClick();
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    @Test
    public void bootWebPageBridgeOpensUrlsRepairsAndContinues() throws Exception {
        // Version 9 differs from 2.1.8, which gives the repair message a download URL to open.
        pages.put("/pluginjson", "{\"pluginApkDownloadUrl\":\"" + base + "/app.apk\",\"pluginApkVersion\":\"9\"}");
        Intent intent = new Intent(app, AppBootWebActivity.class).putExtra("linkUrl", base + "/notice");
        AppBootWebActivity activity = Robolectric.buildActivity(AppBootWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_container);
        assertEquals(base + "/notice", shadowOf(webView).getLastLoadedUrl());
        AppBootWebActivity.InnerJavascriptInterface bridge =
                (AppBootWebActivity.InnerJavascriptInterface) shadowOf(webView).getJavascriptInterface("AppBootJSBridge");

        // A bridge message is the port name as a scheme prefix, followed by JSON holding port and
        // data. runOpenUrl loads data.url in the same WebView.
        bridge.postMessage("runOpenUrl://{\"port\":\"runOpenUrl\",\"data\":{\"url\":\"" + base + "/next\"}}");
        waitFor(() -> (base + "/next").equals(shadowOf(webView).getLastLoadedUrl()));
        assertEquals(base + "/next", shadowOf(webView).getLastLoadedUrl());

        // runRepairApp opens the download URL from the update JSON in a view intent.
        bridge.postMessage("runRepairApp://{\"port\":\"runRepairApp\",\"data\":{}}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(base + "/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // A message without that shape is ignored. The continue message after it still finishes
        // the page with RESULT_OK.
        bridge.postMessage("not a message");
        bridge.postMessage("runContinueApp://{\"port\":\"runContinueApp\",\"data\":{}}");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("continue", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // Started without linkUrl, the web page finishes at once, and its result names the null
        // link.
        AppBootWebActivity noLink = Robolectric.buildActivity(AppBootWebActivity.class).setup().get();
        assertTrue(noLink.isFinishing());
        assertEquals("empty link url: null", shadowOf(noLink).getResultIntent().getStringExtra("result"));
    }
}
