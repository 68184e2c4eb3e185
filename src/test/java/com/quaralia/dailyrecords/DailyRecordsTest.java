package com.quaralia.dailyrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.features.init.WplInitActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Daily records: writes through the route dailyrecords.provider.localOperation are buffered by the records thread and a flush
 * writes them to files/dailyRecords/records.log; past the size limit they are uploaded to the
 * platform (the server stand-in on 127.0.0.1) and removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRecordsTest {

    private final String[] failure = new String[1];

    private void write(String method, String type, String log) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("type", type);
        params.put("log", log);
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), "dailyrecords.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                failure[0] = message;
            }
        });
    }

    @Test
    public void pluginWritesAreAggregatedAndFlushedToTheRecordsLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);

        write("write", "1", "appA");
        assertEquals("Please initialize Records first", failure[0]);
        failure[0] = null;

        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        com.quaralia.workplatform.WplHost.startServer(String.valueOf(port)); // the platform's server stand-in
        String url = "http://127.0.0.1:" + port + "/rest/mobile";
        Records.init(new RecordsConfig.Builder().setUploadUrl(url).setMaxFile(15L).build());
        write("write", "1", "appA");
        write("write", "1", "appA");
        write("write", "1", "appB");
        write("write", "6", "{\"page\":\"main\"}");
        write("write", "5", "{\"action\" : \"0\"}");
        write("read", "1", "appA");
        assertEquals("method not supported: read", failure[0]);
        Records.flush();

        File log = new File(app.getFilesDir(), "dailyRecords/records.log");
        long end = System.currentTimeMillis() + 5000;
        while (!(log.exists() && read(log).contains("useractivity")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JsonObject records = JsonParser.parseString(read(log)).getAsJsonObject();
        assertEquals("2", records.getAsJsonObject("mp").get("appA").getAsString());
        assertEquals("1", records.getAsJsonObject("mp").get("appB").getAsString());
        assertEquals("main", records.getAsJsonArray("useractivity").get(0).getAsJsonObject().get("page").getAsString());
        assertFalse(records.has("net"));
        assertTrue(records.has("during"));

        // Past 15 KB the records go to the upload folder, are posted to uploaderrorlog and deleted.
        write("write", "6", bigPage());
        Records.flush();
        File failDir = new File(app.getFilesDir(), "dailyRecordsFail");
        end = System.currentTimeMillis() + 10000;
        while (!(failDir.list() != null && failDir.list().length == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("the server took the upload, and the file is gone", 0, failDir.list().length);
    }

    /** As the program ships (its own start, its own settings): a record written through the route reaches the platform once the program goes to the background past the size limit. */
    @Test
    @Config(application = AppApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProgramUploadsItsRecordsAsItGoesToTheBackground() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        WplHost.startServer(app);
        WplHost.startProcess(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, WplInitActivity.class);
        ActivityController<WplInitActivity> launcher = Robolectric.buildActivity(WplInitActivity.class, launch).setup();
        WplHost.agreePrivacy(launcher.get(), "records");
        String page = bigPage();
        write("write", "6", page);
        assertNull(failure[0]);

        launcher.pause().stop(); // the user leaves the program: its records are flushed
        long[] uploaded = {-1};
        assertTrue("the stand-in took the app's records", WplHost.settleUntil(() -> (uploaded[0] = uploaded("workplatform")) >= 0, 15000));
        assertTrue("the upload holds the record: " + uploaded[0] + " bytes", uploaded[0] > page.length());
        WplHost.endProcess(app);
    }

    /** A page visit of some 20 KB, past the 15 KB that the records keep before they upload. */
    private static String bigPage() {
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 1200; i++) {
            big.append("page-").append(i).append("-visited ");
        }
        return "{\"page\":\"" + big + "\"}";
    }

    /** The bytes of an upload that the stand-in kept for the app (it prints "log <appguid> <userguid> <bytes>"), or -1 while none came. */
    private static long uploaded(String appguid) {
        try {
            for (String line; WplHost.serverOut.ready() && (line = WplHost.serverOut.readLine()) != null; ) {
                if (line.startsWith("log " + appguid + " ")) {
                    return Long.parseLong(line.substring(line.lastIndexOf(' ') + 1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return -1;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
