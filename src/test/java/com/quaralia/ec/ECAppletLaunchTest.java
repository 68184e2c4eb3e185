package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.constants.ECAppletConstants;
import com.quaralia.ec.core.db.ECKVRepository;
import com.quaralia.ec.core.launcher.ECLauncher;
import com.quaralia.ec.core.utils.ECUnZipper;
import com.quaralia.ec.floating.ECFloatingHelper;
import com.quaralia.ec.floating.ECFloatingPanel;
import com.quaralia.ec.process.ECAliveA;
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.ec.view.floating.ECFloatingDialog;
import com.quaralia.plugin.application.PlatformTestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlinx.coroutines.GlobalScope;

/**
 * Opening an applet: ECRouterHelper starts its host (an alive slot), whose page fragment launches
 * the applet through ECLauncher. The first launch of an applet (detail, download, MD5 check,
 * unzip) stores its size in the Room database, whose generated ECDatabase_Impl the build lacks
 * (kapt is not wired), so these tests take the launcher's branches that don't reach Room: the
 * cached applet and the applet that the server doesn't know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformTestApplication.class)
public class ECAppletLaunchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ECTestServer.start();
    }

    private ECWebFragment open(String appId) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).appId(appId).route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ECAliveA.class.getName(), intent.getComponent().getClassName());
        return (ECWebFragment) Robolectric.buildActivity(ECAliveA.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentByTag("1");
    }

    /** a cached applet (its plugin.json in the applet's store, its files under its version) opens without the server */
    static File cache(String appId) throws Exception {
        File folder = new File(ECAppletConstants.Launcher.INSTANCE.getEC_APPLET_FOLDER() + appId + "/2.1.0/pages");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "home.html").toPath(), "<html></html>".getBytes());
        ECKVRepository.Companion.from(appId).insert("config", "{\"appId\":\"" + appId + "\",\"version\":\"2.1.0\",\"indexURL\":\"h5://" + appId + "/pages/home.html\"}");
        return folder;
    }

    @Test
    public void cachedAppletOpensItsStartPage() throws Exception {
        File folder = cache("cached");
        ECWebFragment page = open("cached");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWvContainer()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + folder.getPath() + "/home.html?"));
    }

    /** the server's refusal reaches the page's error layout */
    @Test
    public void unknownAppletShowsTheServersAnswer() throws Exception {
        ECWebFragment page = open("nosuchapplet");
        ECErrorLayout error = (ECErrorLayout) page.multiStateErrorLayout;
        ECTestServer.waitFor("the error", () -> error.tvDesc.getText().length() > 0);
        assertEquals("小程序不存在", error.tvDesc.getText().toString());
    }

    /** an applet moved into the floating ball closes; the ball shows on the next screen and opens the list of floating applets */
    @Test
    public void appletGoesIntoTheFloatingBall() throws Exception {
        cache("floated");
        ECWebFragment page = open("floated");
        page.switchFloating();
        ECTestServer.waitFor("the page to close", () -> page.requireActivity().isFinishing());
        assertTrue(ECFloatingHelper.INSTANCE.hasFloating("floated"));

        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ECFloatingPanel ball = next.getWindow().getDecorView().findViewById(R.id.ec_floating_view);
        ball.getOnFloatingClickListener().invoke();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ECFloatingDialog);

        page.switchFloating();
        assertFalse(ECFloatingHelper.INSTANCE.hasFloating("floated"));
    }

    private static File zip(String name, Charset charset, String... entries) throws Exception {
        File file = new File(ECAppletConstants.Launcher.INSTANCE.getEC_TMP_FOLDER(), name);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), charset)) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** the package rules: an entry that leaves the unzip folder is refused; names in GBK are read as GBK */
    @Test
    public void unzipKeepsEntriesInsideAndReadsGbkNames() throws Exception {
        File slip = zip("slip.zip", StandardCharsets.UTF_8, "index.html", "../../escaped.html");
        try {
            ECUnZipper.INSTANCE.unzip(slip.getPath(), "slip", null);
            fail("an entry outside the folder was unzipped");
        } catch (IllegalArgumentException e) {
            assertEquals(app.getString(R.string.ec_error_unzip_failed), e.getMessage());
        }
        assertFalse(new File(ECAppletConstants.Launcher.INSTANCE.getEC_CARDLIST_FOLDER(), "../escaped.html").exists());

        String folder = ECUnZipper.INSTANCE.unzip(zip("gbk.zip", Charset.forName("GBK"), "页面/首页.html").getPath(), "gbk", null);
        assertTrue(new File(folder, "页面/首页.html").isFile());
    }

    /** the downloaded zip must have the MD5 that the detail gives; none given fails too */
    @Test
    public void hashCheckComparesTheDownloadedZip() throws Exception {
        File file = zip("hashed.zip", StandardCharsets.UTF_8, "index.html");
        String md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))).toString(16);
        ECLauncher launcher = new ECLauncher(GlobalScope.INSTANCE, "hashed", null, null);
        assertTrue(launcher.isHashCheckSuccess(String.format("%32s", md5).replace(' ', '0')));
        assertFalse(launcher.isHashCheckSuccess("0123456789abcdef0123456789abcdef"));
        assertFalse(launcher.isHashCheckSuccess(null));
    }
}
