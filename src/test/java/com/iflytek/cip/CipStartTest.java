/*
 * Drives the cip start under Robolectric. setUp points the application's route_url at a fresh
 * CipRouteServer and grants PERMISSIONS, and tearDown stops that server. The test waits for the
 * splash to start HomeActivity and checks that the page bundle was unpacked. It then builds
 * HomeActivity from the splash's intent, waits for an area code, and clicks each tab, saving a
 * screen through CipScreens at each step.
 */
package com.iflytek.cip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.iflytek.cip.activity.HomeActivity;
import com.iflytek.cip.activity.WelcomeActivity;
import com.iflytek.cip.application.CIPApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start of the cip program: its Application, the splash (GIF, permissions, page bundle), then
 * HomeActivity and its four tabs, each saved as a PNG under target/screens/cip/ with what it shows.
 * The route server is the stand-in CipRouteServer on 127.0.0.1, set as the program's route url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CIPApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CipStartTest {
    /**
     * These are granted through the shadow application in setUp, before any activity is built, so
     * the splash finds them already allowed.
     */
    static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_SETTINGS};
    private CipRouteServer server;
    private CIPApplication app;

    @Before
    public void setUp() throws Exception {
        server = new CipRouteServer();
        app = (CIPApplication) RuntimeEnvironment.getApplication();
        // Set before the test builds any activity, so the route url already holds the local
        // server's address when the splash starts.
        app.setString("route_url", server.url());
        // the user allows what the splash asks for
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the splash until it opens the next screen, and returns that screen's intent. */
    static Intent runSplash(WelcomeActivity welcome) {
        Intent next = null;
        // Polls for at most 100 rounds of about 100 ms, about 10 seconds in all. Null comes back
        // if the splash never starts anything, which the caller's assertNotNull then reports.
        for (int i = 0; i < 100 && next == null; i++) {
            CipScreens.settle(100);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void startShowsSplashThenHomeAndItsTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        android.widget.ImageView gif = welcome.findViewById(R.id.welcome_gif);
        // Waits up to 5 seconds for the splash image to get a drawable. The welcome screen is
        // saved either way.
        CipScreens.settleUntil(() -> gif.getDrawable() != null, 5000);
        CipScreens.show("welcome", welcome);
        Intent next = runSplash(welcome);
        assertNotNull("the splash goes on", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the page bundle is unzipped",
                new File(app.getFilesDir(), "cip/public/wcportal/0.0.1/page/home.html").exists());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The area code is still empty when HomeActivity is built. Polling up to 10 seconds lets
        // the home tab's request finish before the screen is saved and the code compared.
        CipScreens.settleUntil(() -> !app.getString("area_code").isEmpty(), 10000);
        CipScreens.show("home", home);
        assertEquals("the home tab took the server's default area", CipRouteServer.AREA_ID, app.getString("area_code"));
        int[] tabs = {R.id.home_menu_service, R.id.home_menu_discover, R.id.home_menu_mine, R.id.home_menu_home};
        String[] names = {"service", "discover", "mine", "home-again"};
        // tabs and names pair by index, so both arrays need the same length and order. The last
        // click returns to the home tab.
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            CipScreens.settle(500);
            CipScreens.show(names[i], home);
        }
    }
}
