/*
 * Checks CrashFileUtil and CrashInfoAction using a worker thread that throws. The exception is
 * expected to reach both a crash file and the handler that was set before init. The test then
 * checks the file's text, the JAVACRASH listing and deleteCrash through CCPlugin callbacks. It
 * restores the earlier default handler in finally, so later tests keep it.
 */
package com.quaralia.crashcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaralia.ccplugin.CCPlugin;
import com.quaralia.ccplugin.CCResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Crash capture: an uncaught exception is written to cache/epoint_java_crash, listed and deleted
 * through CrashInfoAction, and still handed to the handler that was there before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashCaptureTest {

    @Test
    public void uncaughtExceptionIsWrittenListedAndDeleted() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // Set before init, so it is the handler the crash capture finds and must still call.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        try {
            Application app = RuntimeEnvironment.getApplication();
            CrashFileUtil.getInstance().init(app);
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            }, "crash-worker");
            worker.start();
            // join returns only after the thread's uncaught handler has run, so the crash file
            // exists before it is listed.
            worker.join();

            List<File> files = CrashFileUtil.getInstance().getJavaCrashFiles();
            assertEquals(1, files.size());
            assertEquals(new File(app.getCacheDir(), "epoint_java_crash"), files.get(0).getParentFile());
            String text = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
            // The file starts with the thread name and then holds the exception class and message.
            assertTrue(text.startsWith("thread: crash-worker"));
            assertTrue(text.contains("IllegalStateException: boom in worker"));
            assertEquals("boom in worker", previous.get().getMessage());

            AtomicReference<CCResult> listed = new AtomicReference<>();
            // Each CCPlugin gets an action name, an id and a callback; JAVACRASH is expected to
            // answer with the same list of files.
            new CrashInfoAction().onCall(new CCPlugin("JAVACRASH", "1", (id, result) -> listed.set(result)));
            assertEquals(files, listed.get().getData());

            AtomicReference<CCResult> deleted = new AtomicReference<>();
            new CrashInfoAction().onCall(new CCPlugin("deleteCrash", "2", (id, result) -> deleted.set(result)));
            assertTrue(deleted.get().isSuccess());
            assertEquals(0, CrashFileUtil.getInstance().getJavaCrashFiles().size());
            // Deleting clears the Java crash files only; the native crash folder is expected to
            // still exist as a directory afterwards.
            assertTrue(new File(app.getCacheDir(), "epoint_native_crash").isDirectory());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
