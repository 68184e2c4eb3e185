/*
 * Three tests cover sharing a file into the program and previewing one, each against the server
 * ServerStandIn starts for the class. The first test sets the shared path on the SendToUtil
 * singleton and makes Robolectric's ActivityManager report a task based on MainActivity. It then
 * expects SendToActivity to finish and hand over to FileManageActivity. The second test routes a
 * goPreview request through PluginRouter and checks the loaded preview URL and the download intent
 * that the page's button starts. The third resolves an ACTION_SEND intent through the manifest and
 * expects SendToCheckActivity, with no sign-in, to forward the file's path to the start screen.
 */
package com.quaralia.app.v820;

import org.junit.After;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToCheckActivity;
import com.quaralia.app.widget.sendto.SendToUtil;
import com.quaralia.plugin.router.PluginRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sharing a file to a chat (route /activity/sendto, as the file manager and the downloads open it)
 * and from another app (SendToCheckActivity), and the online preview of a file (the workplatform
 * plugin's openNewPage "goPreview").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class FileJobsTest {
    /**
     * Created in startServer and stopped in stopServer; each test signs in on it when it needs an
     * account.
     */
    private static ServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withNoImASharedFileGoesToTheFileManager() throws Exception {
        server.signIn();
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        // the app runs (its download list is open), which Robolectric's task list does not know
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(downloads, MainActivity.class);
        // setTasks replaces the shadow's task list with this single task, so any running-task
        // query sees MainActivity as the base activity.
        shadowOf((ActivityManager) downloads.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // SendToUtil is reached through getInstance, so its fields are shared across the process;
        // it is cleared before sendFileUrl is set so that only this path is carried.
        SendToUtil.getInstance().clear();
        // Only the path string is set; this test does not create the file.
        SendToUtil.getInstance().sendFileUrl = RuntimeEnvironment.getApplication().getFilesDir() + "/年终总结.docx";
        SendToActivity.goWithOpen(downloads);
        SendToActivity share = ServerStandIn.next(SendToActivity.class);
        // With no chat to pick, SendToActivity is expected to finish itself, and the next started
        // screen must be FileManageActivity.
        assertTrue(share.isFinishing());
        ServerStandIn.next(FileManageActivity.class);
    }

    @Test
    public void thePreviewShowsTheFileAndItsButtonDownloadsIt() throws Exception {
        server.signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("method", "goPreview");
        // Both URLs are prefixed with server.base, so the assertions below compare against the
        // running server's own address.
        params.put("previewurl", server.base + "preview?file=report.pdf");
        params.put("downloadurl", server.base + "download/report.pdf");
        params.put("filename", "report.pdf");
        params.put("orientation", "-1");
        // The route name selects the workplatform plugin's openNewPage and the method key selects
        // the preview; the null callback means no result is awaited.
        PluginRouter.getInstance().route(page, "workplatform.provider.openNewPage", params, null);
        PreviewFileActivity preview = ServerStandIn.next(PreviewFileActivity.class);
        // The WebView must load previewurl exactly as it was given.
        assertEquals(server.base + "preview?file=report.pdf", shadowOf(preview.getWebView()).getLastLoadedUrl());
        // The file name must be visible on the preview screen before its 下载 button is tapped.
        ServerStandIn.waitFor(() -> ServerStandIn.shown(preview.getWindow().getDecorView(), "report.pdf") != null);

        ServerStandIn.tap(preview.getWindow().getDecorView(), "下载");
        // The button starts DownloadActivity, passing the downloadurl and filename parameters on
        // as its url and filename extras.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(server.base + "download/report.pdf", download.getStringExtra("url"));
        assertEquals("report.pdf", download.getStringExtra("filename"));
    }

    @Test
    public void aFileSharedFromAnotherAppWhileSignedOutGoesToTheStartWithIt() throws Exception {
        // There is no signIn call here, so the share arrives while signed out; the file holds a
        // four-byte PDF header so the share has content.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        java.nio.file.Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file));
        // Android hands the other app's share to the screen whose filter takes it
        android.content.pm.ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        // Checks the manifest's intent filter rather than naming the class directly: a pdf
        // ACTION_SEND must resolve to SendToCheckActivity.
        assertEquals(SendToCheckActivity.class.getName(), to.activityInfo.name);
        // setClassName pins the intent to the resolved component, so the activity is built with
        // the intent Android would deliver to it.
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, share.setClassName(to.activityInfo.packageName, to.activityInfo.name)).setup().get();
        // While signed out, the check screen finishes and starts WplInitActivity, carrying the
        // file's absolute path under SENDTO_SENDFILEURL.
        assertTrue(check.isFinishing());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.quaralia.workplatform.features.init.WplInitActivity", start.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), start.getStringExtra(SendToActivity.SENDTO_SENDFILEURL));
    }
}
