package com.quaralia.ec;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaralia.ec.core.launcher.ECLauncher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The ec tests' set-up: the server stand-in on a free port of this machine (started once a JVM,
 * so that test JVMs running side by side don't share one), the engine's business REST address
 * pointed at it (ECLauncher.setBusinessRestUrl); the engine itself is set up by the program's
 * Application (AppApplication calls ECHelper.init).
 */
final class ECTestServer {
    private static Process server;
    private static String base;

    static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0").redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            assertTrue("server stand-in did not start: " + line, line != null && line.startsWith("server stand-in on "));
            base = line.substring("server stand-in on ".length()).replaceAll("/$", "");
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        ECLauncher.Companion.setBusinessRestUrl(base + "/rest/mobile/");
        return app;
    }

    /** http://127.0.0.1:port of the server stand-in */
    static String base() {
        return base;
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
