package com.quaralia.ec;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The ec tests' set-up: the server stand-in on the port of R.string.platform_url (started once a
 * JVM), then what AppApplication does for the engine (ECHelper.init).
 */
final class ECTestServer {
    private static Process server;

    static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            String port = String.valueOf(Uri.parse(app.getString(com.quaralia.app.R.string.platform_url)).getPort());
            server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", port).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on"));
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        ECHelper.INSTANCE.init(app, "framework");
        return app;
    }

    /** runs the main looper until the condition holds (the engine's work runs on IO threads) */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
