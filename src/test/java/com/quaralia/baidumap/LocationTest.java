/*
 * Exercises the baidumap.provider.location plugin route after the program has been booted to its
 * login screen. Robolectric shadows grant the location permissions and feed in a GPS fix near
 * Shanghai. locate sends the location method and records either the JSON answer or the failure
 * message in answers, in call order. One test checks that openMap starts BaiduMapView for a result
 * and that its confirm button returns the chosen place. The other checks the refusal without
 * permission and then the converted fix.
 */
package com.quaralia.baidumap;

import org.junit.After;
import org.junit.Before;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.R;
import com.quaralia.baidumap.view.BaiduMapView;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.plugin.router.PluginRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class LocationTest {
    /**
     * Filled by locate in the order the answers arrive. The test's indexes 0 and 1 rely on each
     * call answering before the next one starts.
     */
    private final List<Object> answers = new ArrayList<>();

    private void locate() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "location");
        PluginRouter.getInstance().route(RuntimeEnvironment.getApplication(), "baidumap.provider.location", map, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                answers.add(response);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                answers.add(msg);
            }
        });
        // Idles the main looper once, so a callback posted there has run before the caller reads
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void gpsFixInShanghai() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse permissions are granted before the fix, so the plugin's permission
        // check passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // A current timestamp marks the fix as just taken.
        fix.setTime(System.currentTimeMillis());
        // Robolectric makes this the last known GPS location and reports it to registered
        // listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** the program's start up to its login screen: its launcher starts the plugins */
    @Before
    public void startTheProgram() throws Exception {
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "location");
    }

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openMapShowsThePickerAndReturnsThePlaceConfirmed() {
        gpsFixInShanghai();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> map = new HashMap<>();
        map.put("method", "openMap");
        map.put("pagetitle", "选择位置");
        map.put("requestcode", "7");
        // No callback is passed. The test follows the started activity instead.
        PluginRouter.getInstance().route(page, "baidumap.provider.location", map, null);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The requestcode parameter, sent as the string 7, arrives as the integer request code of
        // the started picker.
        assertEquals(7, request.requestCode);

        // The picker is built from the intent the route started, so it receives the title and the
        // other extras.
        BaiduMapView picker = Robolectric.buildActivity(BaiduMapView.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择位置", picker.getTitle());
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        JsonObject place = JsonParser.parseString(shadowOf(picker).getResultIntent().getStringExtra("resultData")).getAsJsonObject();
        // The tolerances of 0.01 and 0.02 degrees allow a small shift between the fix and the
        // place returned.
        assertEquals(31.23, place.get("latitude").getAsDouble(), 0.01);
        assertEquals(121.48, place.get("longitude").getAsDouble(), 0.02);
    }

    @Test
    public void locationAnswersOneBaiduFixFromTheDevice_refusedWithoutPermission() {
        locate();
        // Without granted permissions the route fails, and its message is stored at index 0.
        assertEquals("百度组件定位失败,请先获取位置权限", answers.get(0));

        gpsFixInShanghai();
        locate();

        JsonObject json = (JsonObject) answers.get(1);
        // The second answer, at index 1, is the JSON for the simulated fix, with this locType and
        // describe text.
        assertEquals(61, json.get("locType").getAsInt());
        assertEquals("gps定位成功", json.get("describe").getAsString());
        // bd09ll lies a few hundred metres north-east of the WGS-84 fix in Shanghai
        double dLat = json.get("latitude").getAsDouble() - 31.2304;
        double dLng = json.get("longitude").getAsDouble() - 121.4737;
        // Both sides are bounded. An unconverted fix, with a difference of 0, fails the lower
        // bound, and an oversized shift fails the upper bound.
        assertTrue(dLat > 0.001 && dLat < 0.01);
        assertTrue(dLng > 0.005 && dLng < 0.02);
    }
}
