package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.ec.constants.ECAppletConstants;
import com.quaralia.ec.process.ECAliveA;
import com.quaralia.ec.socket.ECSocketCommandHelper;
import com.quaralia.ec.socket.ECSocketManagerKt;
import com.quaralia.workplatform.AppApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import io.socket.emitter.Emitter;

/**
 * IDE debugging: an ecli:// address asks to connect (ECRouterHelper's debug dialog), the app then
 * shows the "socket debugging" button on each screen and runs the commands that the IDE sends
 * (event ide_2_app: cd, scp and the file that follows, openmp). The IDE can't be had: a port
 * that takes the connection and never answers stands for it, and the test hands each IDE event
 * to the socket's listeners the way the socket library delivers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECDebugSocketTest {
    private ServerSocket ide;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ECTestServer.start();
        ide = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    }

    @After
    public void tearDown() throws Exception {
        ide.close();
    }

    private static void fromIde(String event, Object arg) {
        for (Emitter.Listener listener : ECSocketManagerKt.getGlobalSocket().listeners(event)) {
            listener.call(arg);
        }
    }

    /** the IDE sends a command once the app has answered the one before */
    private static void commandFromIde(String id, String... args) throws Exception {
        fromIde("ide_2_app", command(id, args));
        ECTestServer.waitFor("command " + id, () -> id.equals(ECSocketCommandHelper.INSTANCE.getReceivedId()));
    }

    private static JSONObject command(String id, String... args) throws Exception {
        JSONArray argvs = new JSONArray().put("ecli").put("app");
        for (String a : args) argvs.put(a);
        return new JSONObject().put("id", id).put("argvs", argvs);
    }

    @Test
    public void ideConnectsAndItsCommandsRun() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ECRouterHelper(screen).pageUrl("ecli://127.0.0.1:" + ide.getLocalPort() + "/?ideid=ide-7").route();
        ShadowDialog.getLatestDialog().findViewById(R.id.ec_tv_left).performClick();
        assertEquals("ide-7", ECSocketCommandHelper.INSTANCE.getIdeid());

        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View button = next.getWindow().getDecorView().findViewById(R.id.ec_socket_debugging_view);
        assertEquals(View.VISIBLE, button.getVisibility());

        File apps = new File(ECAppletConstants.Launcher.INSTANCE.getEC_APPLET_FOLDER());
        assertTrue(new File(apps, "dbg/local").mkdirs());
        commandFromIde("1", "cd", "apps");
        commandFromIde("2", "cd", "../../..");  // outside the ecode folder: refused
        commandFromIde("3", "scp", "dbg/local/index.html");
        assertEquals(new File(apps, "dbg/local/index.html").getCanonicalPath(), ECSocketCommandHelper.INSTANCE.getCurrentDownloadPath());
        fromIde("ide_2_app_file", "<html>dbg</html>".getBytes());
        assertEquals("<html>dbg</html>", new String(Files.readAllBytes(new File(apps, "dbg/local/index.html").toPath())));

        commandFromIde("4", "openmp", "dbg");
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (opened != null && !"h5://dbg".equals(opened.getStringExtra("pageUrl")));
        assertEquals(ECAliveA.class.getName(), opened.getComponent().getClassName());
    }
}
