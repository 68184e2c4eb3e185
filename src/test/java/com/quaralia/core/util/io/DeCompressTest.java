/*
 * Checks DeCompressManager both synchronously and in the background. zip() writes a small archive
 * to the cache folder, and each entry holds "content of " plus its name, so extracted files can be
 * checked by their text. The synchronous call is expected to return 1 for a good zip and -1 for an
 * escaping entry or an unsupported extension. The background call reports through
 * IDeCompressListener, whose callbacks are gathered until two have arrived.
 */
package com.quaralia.core.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.quaralia.core.util.io.decompress.DeCompressManager;
import com.quaralia.core.util.io.decompress.IDeCompressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Archive helper: unzipping an offline package, and refusing entries that leave the target
 * folder. AppApplication is not in the build yet, so the test runs on a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeCompressTest {

    /**
     * The name alone decides the extension, so app2.rar below is a real zip under a .rar name.
     */
    private File zip(String name, String... entries) throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // The content ties each file to its entry name; for example, js/main.js holds
                // "content of js/main.js".
                out.write(("content of " + entry).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void zipIsExtractedAndEscapingEntriesAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The target lies two folders below the files folder, so an entry starting with ../../
        // would land in the files folder itself.
        File dest = new File(app.getFilesDir(), "epth5/app1");

        File good = zip("app1.zip", "index.html", "js/main.js");
        // 1 is the expected success result; reading the nested js/main.js back shows that folders
        // inside the archive are created.
        assertEquals(1, DeCompressManager.getInstance().deCompressionSync(good.getPath(), dest.getPath(), null));
        assertEquals("content of js/main.js", FileUtil.readFile(new File(dest, "js/main.js")));

        // ../../evil.txt, resolved from epth5/app1, points to filesDir/evil.txt, outside the
        // target, so the call must return -1 and nothing may be written there.
        File evil = zip("evil.zip", "../../evil.txt");
        assertEquals(-1, DeCompressManager.getInstance().deCompressionSync(evil.getPath(), dest.getPath(), null));
        assertFalse(new File(app.getFilesDir(), "evil.txt").exists());

        // This .rar path does not exist on disk, and the call still returns -1.
        assertEquals(-1, DeCompressManager.getInstance().deCompressionSync(good.getPath().replace(".zip", ".rar"), dest.getPath(), null));
    }

    /** unpacking in the background ends in an error, not in success, for a type it has no unpacker for and for a broken zip */
    @Test
    public void backgroundUnpackingReportsWhatFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File broken = new File(app.getCacheDir(), "broken.zip");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an archive".getBytes(StandardCharsets.UTF_8));
        }
        // A thread-safe list, because callbacks may arrive from a background thread while the test
        // thread reads the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // The rar-named zip checks the extension rule; broken.zip has the right extension but
        // bytes that are not an archive.
        for (File archive : new File[]{zip("app2.rar", "index.html"), broken}) {
            DeCompressManager.getInstance().deCompression(archive.getPath(), new File(app.getFilesDir(), "epth5/app2").getPath(), null,
                    new IDeCompressListener() {
                        @Override
                        public void onStartDeCompress() {
                        }

                        @Override
                        public void onProgressDeCompress(int current, int total) {
                        }

                        @Override
                        public void onEndDeCompress() {
                            // Success is recorded too, so an unexpected end would show up in the
                            // final list in place of an error.
                            heard.add("end " + archive.getName());
                        }

                        public void onErrorDeCompress(String errorMsg) {
                            heard.add("error " + archive.getName());
                        }
                    });
        }
        // Waits up to 5 seconds, idling the main looper every 20 ms, until both archives have
        // reported.
        for (long end = System.currentTimeMillis() + 5000; heard.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        // The expected order puts the rar-named archive first, the order in which the two were
        // started.
        assertEquals(Arrays.asList("error app2.rar", "error broken.zip"), heard);
    }
}
