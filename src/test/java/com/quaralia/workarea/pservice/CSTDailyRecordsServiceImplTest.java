/*
 * Routes four visit logs to the dailyrecords provider through the plugin router, flushes Records
 * and reads the JSON written to dailyRecords/records.log in the files directory. Type 9 entries
 * end up under "mp1" and type 10 under "h51". Each entry is keyed by application guid and user
 * guid joined with an underscore, and the user part is empty when the guid is missing or blank.
 * opencount values for the same key are summed.
 */
package com.quaralia.workarea.pservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.dailyrecords.Records;
import com.quaralia.dailyrecords.RecordsConfig;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The CST daily-records provider, as the records thread finds it through the ServiceLoader: the
 * applet (type 9) and H5 page (type 10) visits are kept per app and user, their open counts added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSTDailyRecordsServiceImplTest {

    /**
     * Each call routes one write with its type and raw JSON log. onFailure throws, so a refused
     * write fails the test from inside the callback.
     */
    private static void write(String type, String log) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "write");
        params.put("type", type);
        params.put("log", log);
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), "dailyrecords.provider.localOperation", params, new SimpleCallBack<JsonObject>() {
            public void onResponse(JsonObject response) {
            }

            public void onFailure(int code, String message, JsonObject data) {
                throw new AssertionError(message);
            }
        });
    }

    @Test
    public void appletAndPageVisitsAreCountedPerAppAndUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        // Records is configured before the first write is routed, with an upload URL and a max
        // file size of 1024.
        Records.init(new RecordsConfig.Builder().setUploadUrl("http://127.0.0.1:1/rest/mobile").setMaxFile(1024L).build());
        // Two visits by the same app and user, with counts 1 and 2, sum to 3 under the key
        // app-1_u-1.
        write("9", "{\"applicationguid\":\"app-1\",\"opencount\":\"1\",\"userguid\":\"u-1\"}");
        write("9", "{\"applicationguid\":\"app-1\",\"opencount\":\"2\",\"userguid\":\"u-1\"}");
        // Without a userguid, this visit is kept under app-1_ with its own count of 1, apart from
        // the user's key.
        write("9", "{\"applicationguid\":\"app-1\",\"opencount\":\"1\"}");
        write("10", "{\"applicationguid\":\"h5-1\",\"opencount\":\"1\",\"userguid\":\"\"}");
        // The file is written asynchronously after flush, hence the polling below.
        Records.flush();

        File log = new File(app.getFilesDir(), "dailyRecords/records.log");
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until the file exists and holds the h51 section, which
        // comes from the last write. If time runs out, the parse below fails instead.
        while (!(log.exists() && read(log).contains("h51")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JsonObject records = JsonParser.parseString(read(log)).getAsJsonObject();
        assertEquals("3", records.getAsJsonObject("mp1").getAsJsonObject("app-1_u-1").get("opencount").getAsString());
        assertEquals("1", records.getAsJsonObject("mp1").getAsJsonObject("app-1_").get("opencount").getAsString());
        assertEquals("1", records.getAsJsonObject("h51").getAsJsonObject("h5-1_").get("opencount").getAsString());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
