/*
 * Runs each test under AppApplication: setUp starts ECTestServer and keeps the application it
 * returns, and the tear-down ends the program's process again. Most tests open an applet through
 * ECRouterHelper (open), take the started alive-slot or web activity, and poll with
 * ECTestServer.waitFor until its web view has loaded a URL. Only then do they drive the toolbar,
 * sheets, bridge calls or touch gestures. The cache and store helpers seed an applet's files and
 * stores before it opens, so the launch finds them. The remaining tests call the unzip, hash,
 * address and slot rules directly, with no page.
 */
package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ec.constants.ECAppletConstants;
import com.quaralia.ec.core.bridge.ECWebView;
import com.quaralia.ec.core.db.ECKVRepository;
import com.quaralia.ec.core.launcher.ECLauncher;
import com.quaralia.ec.core.utils.ECUnZipper;
import com.quaralia.ec.floating.ECFloatingHelper;
import com.quaralia.ec.floating.ECFloatingPanel;
import com.quaralia.ec.process.ECAliveA;
import com.quaralia.ec.process.ECAliveB;
import com.quaralia.ec.process.ECAliveC;
import com.quaralia.ec.process.ECAliveE;
import com.quaralia.ec.process.ECProcessManager;
import com.quaralia.ec.ui.widget.dialog.ECPermissionDialog;
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout;
import com.quaralia.ec.ui.widget.dialog.factory.ECMoreToolDialog;
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.ECWebFragment;
import com.quaralia.ec.view.about.ECAboutAppletFragment;
import com.quaralia.ec.view.about.ECAboutMoreFragment;
import com.quaralia.ec.view.settings.ECSettingAppletFragment;
import com.quaralia.ec.view.shortcut.ECShortcutTargetActivity;
import com.quaralia.ec.view.shortcut.ECShortcutUtil;
import com.quaralia.ec.view.floating.ECFloatingDialog;
import com.quaralia.workplatform.AppApplication;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import org.robolectric.RuntimeEnvironment;
import com.quaralia.workplatform.WplHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Triple;
import kotlinx.coroutines.GlobalScope;

/**
 * Opening an applet: ECRouterHelper starts its host (an alive slot), whose page fragment launches
 * the applet through ECLauncher (detail from the server stand-in, package download, MD5 check,
 * unzip, cache) and loads its start page; then the rules the launch rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECAppletLaunchTest {
    /**
     * Holds the application that ECTestServer.start returns; it is set again before every test and
     * is used for started-activity checks, permissions and string resources.
     */
    private Application app;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        // Ends the process for the current application after each test, so that the next test
        // starts fresh.
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        // Starts the test server before each test; the launch tests fetch their detail and package
        // from it.
        app = ECTestServer.start();
    }

    /**
     * Routes appId from a plain caller activity, then builds the activity that was asked for. It
     * returns the page fragment that host adds under tag "1".
     */
    private ECWebFragment open(String appId) {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ECRouterHelper(caller).appId(appId).route();
        // This takes the next queued start, so no other activity may have been started earlier in
        // the same test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A fresh run is expected to put the first applet into slot A.
        assertEquals(ECAliveA.class.getName(), intent.getComponent().getClassName());
        return (ECWebFragment) Robolectric.buildActivity(ECAliveA.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentByTag("1");
    }

    /** the first launch: detail, package download, MD5 check, unzip, cache; the page then reads the platform parameters the detail gave and keeps its own items */
    @Test
    public void appletIsDownloadedAndItsStartPageLoaded() throws Exception {
        ECWebFragment page = open("demo");
        ECWebView web = page.getWvContainer();
        // The launch runs asynchronously, so the test polls until the web view has loaded any URL.
        ECTestServer.waitFor("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The version folder 1.0.1 comes from the server's detail. The start page must lie in the
        // unzipped applet folder.
        assertTrue(url, url.startsWith("file://" + ECAppletConstants.Launcher.INSTANCE.getEC_APPLET_FOLDER() + "demo/1.0.1/index.html"));
        // A second file from the package shows that the whole zip was unpacked, and not just the
        // index page.
        assertTrue(new File(ECAppletConstants.Launcher.INSTANCE.getEC_APPLET_FOLDER(), "demo/1.0.1/pages/detail.html").isFile());

        // "theme" is one of the platform parameters from the detail; getItem takes an array of
        // keys and returns them under "result".
        assertEquals("blue", ECJsBridgeTest.call(web, "storage", "getItem", "{\"key\":[\"theme\"]}").getJSONObject("result").getString("theme"));
        // A code of 1 means the bridge call succeeded.
        assertEquals(1, ECJsBridgeTest.call(web, "storage", "setItem", "{\"draft\":\"note 1\"}").getInt("code"));
        // Asks for a stored key together with another key; only the applet's own item is checked
        // here.
        assertEquals("note 1", ECJsBridgeTest.call(web, "storage", "getItem", "{\"key\":[\"draft\",\"pagesize\"]}").getJSONObject("result").getString("draft"));
    }

    /** the applet's "more" sheet leads to its about page, which the server's application detail fills */
    @Test
    public void moreSheetLeadsToTheAboutPage() throws Exception {
        ECWebFragment page = open("demo");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        // The toolbar's right-hand button holds the "more" action on its main image.
        ECPrimeAuxiliaryView more = page.requireView().findViewById(R.id.toolbar_right_a);
        more.getIvMain().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ECMoreToolDialog);
        // The sheet's title row leads to the about page, which the host adds under tag "2".
        sheet.findViewById(R.id.tv_title).performClick();
        ECWebActivity host = (ECWebActivity) page.requireActivity();
        ECAboutAppletFragment about = (ECAboutAppletFragment) host.getSupportFragmentManager().findFragmentByTag("2");
        // The about detail is fetched from the server, so the test waits for the title to fill.
        ECTestServer.waitFor("the about detail", () -> about.getBinding().tvTitle.getText().length() > 0);
        assertEquals("Demo applet", about.getBinding().tvTitle.getText().toString());
        assertEquals("A small applet of the server stand-in", about.getBinding().content.getText().toString());
    }

    /** the about page's "more information" shows the developer, the appkey and the terms that the server's detail gives */
    @Test
    public void aboutPageLeadsToTheMoreInformationPage() throws Exception {
        ECWebFragment page = open("demo");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        ((ECPrimeAuxiliaryView) page.requireView().findViewById(R.id.toolbar_right_a)).getIvMain().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        ECWebActivity host = (ECWebActivity) page.requireActivity();
        ECAboutAppletFragment about = (ECAboutAppletFragment) host.getSupportFragmentManager().findFragmentByTag("2");
        ECTestServer.waitFor("the about detail", () -> about.getBinding().tvTitle.getText().length() > 0);
        about.getBinding().llMore.performClick();
        // The "more information" page is added under tag "3".
        ECAboutMoreFragment more = (ECAboutMoreFragment) host.getSupportFragmentManager().findFragmentByTag("3");
        assertEquals("quaralia", more.getBinding().tvDeveloper.getText().toString());
        assertEquals("demo", more.getBinding().tvAppId.getText().toString());
        assertEquals("A small applet of the server stand-in", more.getBinding().tvServiceTerm.getText().toString());
        assertEquals(View.GONE, more.getBinding().tvFilingNumber.getVisibility());  // the detail gives no filing number
    }

    /** the item at position of a laid-out list */
    private static View item(RecyclerView list, int position) {
        // Measures at an exact width of 1080 and a height of at most 1920, then lays out the list;
        // without a layout pass no view holder is bound, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the more sheet's settings page lists the applet's stored API grant (as the authority gate keeps it); turning it off there stores the refusal */
    @Test
    public void settingsPageListsTheGrantAndTurnsItOff() throws Exception {
        // The applet is cached locally, and its grant is stored before it opens so that the
        // settings page finds it.
        cache("setg");
        store("setg", "ec_authority_auth.getUserInfo", "1");
        ECWebFragment page = open("setg");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        ((ECPrimeAuxiliaryView) page.requireView().findViewById(R.id.toolbar_right_a)).getIvMain().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first item of the sheet's second row is expected to be Settings.
        View settingsItem = item(sheet.findViewById(R.id.rlv_second), 0);
        assertEquals(page.getString(R.string.ec_settings), ((TextView) settingsItem.findViewById(R.id.tv_name)).getText().toString());
        settingsItem.performClick();
        ECSettingAppletFragment settings = (ECSettingAppletFragment) page.requireActivity().getSupportFragmentManager().findFragmentByTag("2");
        RecyclerView list = settings.getBinding().rvContainer;
        // The grants load asynchronously, and exactly one is expected: the one stored above.
        ECTestServer.waitFor("the grants", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, settings.getBinding().ecTvEmpty.getVisibility());
        SwitchCompat grant = item(list, 0).findViewById(R.id.switch_authority);
        assertTrue(grant.isChecked());
        grant.performClick();
        // The click only flips the switch; the refusal is written to Room later, so the test polls
        // for "0".
        ECTestServer.waitFor("the stored refusal", () -> "0".equals(stored("setg", "ec_authority_auth.getUserInfo")));
    }

    /** an applet that starts location updates gets the locating reminder, which its more sheet lists */
    @Test
    public void locatingAppletShowsTheReminder() throws Exception {
        // With the system permissions granted, the only dialog left is the applet's own permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        cache("locr");
        ECWebFragment page = open("locr");
        ECWebView web = page.getWvContainer();
        ECTestServer.waitFor("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // Calls the bridge through the JS prompt channel, with 63 as the callback port.
        ECJsBridgeTest.prompt(web, "EpointJSBridgeURL://runtime:63/startLocationUpdate?{}");
        ECTestServer.waitFor("the prompt", () -> ShadowDialog.getLatestDialog() instanceof ECPermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow).performClick();
        // Allowing the call starts the updates, and a single reminder is expected; the second
        // element of the pair is its text.
        ECTestServer.waitFor("the reminder", () -> page.getRemindDelegator().provideRemindList().size() == 1);
        assertEquals(app.getString(R.string.ec_locate), page.getRemindDelegator().provideRemindList().get(0).getSecond());
    }

    /** an applet's desktop shortcut (pinned by ECShortcutUtil) opens the applet in an alive slot */
    @Test
    public void desktopShortcutOpensTheApplet() {
        // A 48 x 48 bitmap serves as the icon; the helper pins the shortcut, and exactly one
        // shortcut is expected.
        ECShortcutUtil.INSTANCE.addAppletsDesktopShortcut(app, "demo", "Demo", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // Launching the pinned intent makes the target activity start the applet in slot A with
        // its appId as an extra.
        Robolectric.buildActivity(ECShortcutTargetActivity.class, pinned.get(0).getIntent()).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ECAliveA.class.getName(), opened.getComponent().getClassName());
        assertEquals("demo", opened.getStringExtra("appId"));
    }

    /** an applet's debug address (h5://<appId>.debug) launches its development edition */
    @Test
    public void debugAddressLaunchesTheDevelopmentEdition() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ".debug" suffix on the id asks for the development edition.
        new ECRouterHelper(caller).pageUrl("h5://demo.debug").route();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ECWebFragment page = (ECWebFragment) Robolectric.buildActivity(ECAliveA.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentByTag("1");
        ECTestServer.waitFor("the start page", () -> shadowOf(page.getWvContainer()).getLastLoadedUrl() != null);
        String url = shadowOf(page.getWvContainer()).getLastLoadedUrl();
        // The server serves 1.0.2-dev as the development version of demo.
        assertTrue(url, url.contains("/demo/1.0.2-dev/index.html"));
    }

    /** a cached applet (its plugin.json in the applet's store, its files under its version) opens without the server */
    static File cache(String appId) throws Exception {
        // mkdirs is asserted true, so each appId can be cached only once per run and its folder
        // must not already exist.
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
        // The launcher appends a query string to the file URL, so only the prefix up to "?" is
        // compared.
        assertTrue(url, url.startsWith("file://" + folder.getPath() + "/home.html?"));
    }

    /** the server's refusal reaches the page's error layout */
    @Test
    public void unknownAppletShowsTheServersAnswer() throws Exception {
        ECWebFragment page = open("nosuchapplet");
        ECErrorLayout error = (ECErrorLayout) page.multiStateErrorLayout;
        ECTestServer.waitFor("the error", () -> error.tvDesc.getText().length() > 0);
        // The text is the server's own message, passed through unchanged.
        assertEquals("小程序不存在", error.tvDesc.getText().toString());
    }

    /** an applet moved into the floating ball closes; the ball shows on the next screen and opens the list of floating applets */
    @Test
    public void appletGoesIntoTheFloatingBall() throws Exception {
        cache("floated");
        ECWebFragment page = open("floated");
        // Moving the applet into the floating ball finishes its host activity.
        page.switchFloating();
        ECTestServer.waitFor("the page to close", () -> page.requireActivity().isFinishing());
        assertTrue(ECFloatingHelper.INSTANCE.hasFloating("floated"));

        // The ball is attached to the decor view of the next activity that is created.
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ECFloatingPanel ball = next.getWindow().getDecorView().findViewById(R.id.ec_floating_view);
        // Invoking the ball's click listener opens the dialog that lists the floating applets.
        ball.getOnFloatingClickListener().invoke();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ECFloatingDialog);

        // A second switch takes the applet out of the ball.
        page.switchFloating();
        assertFalse(ECFloatingHelper.INSTANCE.hasFloating("floated"));
    }

    /** an applet whose id begins another floating applet's id goes into the ball beside it */
    @Test
    public void appletWithAShorterIdGoesIntoTheBallToo() throws Exception {
        // "clock" is a prefix of "clockwork"; both must be found afterwards, so hasFloating has to
        // tell them apart as whole ids.
        cache("clockwork");
        ECWebFragment first = open("clockwork");
        first.switchFloating();
        ECTestServer.waitFor("the page to close", () -> first.requireActivity().isFinishing());
        cache("clock");
        ECWebFragment second = open("clock");
        second.switchFloating();
        ECTestServer.waitFor("the second page to close", () -> second.requireActivity().isFinishing());
        assertTrue(ECFloatingHelper.INSTANCE.hasFloating("clock"));
        assertTrue(ECFloatingHelper.INSTANCE.hasFloating("clockwork"));
    }

    /**
     * The main screen from openFromMainScreen; the drag test checks that it stays open after the
     * applet page closes.
     */
    private FragmentActivity main;

    /** an applet's page as the main screen opens it, once its page is loaded */
    private ECWebActivity openFromMainScreen() throws Exception {
        // Starts the program's server and builds its main screen, the same way the page-module
        // tests do.
        com.quaralia.ejs.EjsPageModulesTest.server((AppApplication) app);
        main = (FragmentActivity) com.quaralia.ejs.EjsPageModulesTest.mainScreen((AppApplication) app);
        new ECRouterHelper(main).pageUrl("h5://demo/pages/detail.html").route();
        // Waits up to 5000 ms for the next started web activity.
        ECWebActivity host = WplHost.next(app, 5000);
        ECWebView web = page(host).getWvContainer();
        ECTestServer.waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        return host;
    }

    /**
     * The page fragment is always looked up under tag "1" in its host.
     */
    private static ECWebFragment page(ECWebActivity host) {
        return (ECWebFragment) host.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** from the main screen an applet's page opens in the program's task; a drag from its left edge slides it off and closes it */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone of 1080 x 1920 px: the swipe starts below y 800
    public void dragFromTheLeftEdgeClosesTheAppletPage() throws Exception {
        ECWebActivity host = openFromMainScreen();
        // Neither flag is set, so the page joins the main screen's task; the edge swipe acts only
        // inside that task.
        assertEquals(0, host.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
        shadowOf(host).setIsTaskRoot(false); // Robolectric counts each activity a task root; started so, it joins the main screen's task
        long t = SystemClock.uptimeMillis();
        // Presses 20 px from the left edge at y 1000, which is below the 800 px where the swipe
        // may start.
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 1000, 0));
        // Twelve moves, from x 60 to 500 in steps of 40, each 16 ms after the last.
        for (int x = 60; x <= 500; x += 40) {
            host.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, 1000, 0));
        }
        // Climbs from the content view to the decor view's direct child, which is the view the
        // swipe translates.
        View page = host.findViewById(android.R.id.content);
        while (page.getParent() != host.getWindow().getDecorView()) {
            page = (View) page.getParent();
        }
        assertTrue("the page follows the drag", page.getTranslationX() + page.getTranslationY() > 0);
        // Releasing at x 500 is past the closing distance, so the activity finishes.
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 500, 1000, 0));
        assertTrue("the page closes", WplHost.settleUntil(host::isFinishing, 10000));
        assertFalse(main.isFinishing());
    }

    /** a drag down the middle of the page, from y 500 to 1500; returns the state the header was in before the release */
    private static RefreshState pull(ECWebActivity host) {
        // Presses at (540, 500) and then moves down 25 times, from y 540 to 1500 in steps of 40.
        SmartRefreshLayout srl = page(host).getRootBinding().srlRefresh;
        long t = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 500, 0));
        for (int y = 540; y <= 1500; y += 40) {
            host.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        // The state is read before the release; afterwards it has already moved on to Refreshing.
        RefreshState pulled = srl.getState();
        host.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 540, 1500, 0));
        return pulled;
    }

    /** the page asks for pull-to-refresh: a pull shows the header and, released, loads the page again */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPullOnTheAppletPageLoadsItAgain() throws Exception {
        ECWebActivity host = openFromMainScreen();
        ECWebView web = page(host).getWvContainer();
        String url = shadowOf(web).getLastLoadedUrl();
        // A blank page is loaded so that a reload shows up as the URL changing back to the
        // original.
        web.loadUrl("about:blank");
        // ReleaseToRefresh means the drag passed the header's trigger distance.
        assertEquals(RefreshState.ReleaseToRefresh, pull(host));
        assertTrue("the page loads again", WplHost.settleUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 10000));
        SmartRefreshLayout srl = page(host).getRootBinding().srlRefresh;
        assertTrue("the refresh ends", WplHost.settleUntil(() -> srl.getState() == RefreshState.None, 10000));
    }

    /** the page's script turns the pull on in its colour; each pull then answers on that call's port, until its stop ends the refresh */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void thePagesEnableCallAnswersEachPullOnItsPort() throws Exception {
        ECWebActivity host = openFromMainScreen();
        ECWebView web = page(host).getWvContainer();
        SmartRefreshLayout srl = page(host).getRootBinding().srlRefresh;
        // The script enables pull-to-refresh on callback port 900, with a header colour given as
        // RGB hex without an alpha.
        ECJsBridgeTest.prompt(web, "EpointJSBridgeURL://ui:900/pullToRefreshEnable?{\"color\":\"00897B\"}");
        // The header's title view is private, so it is read by reflection.
        TextView title = ReflectionHelpers.getField(srl.getRefreshHeader(), "mTitleText");
        // The colour is applied with full alpha, so 00897B becomes 0xFF00897B.
        assertEquals(0xFF00897B, title.getCurrentTextColor());
        // A blank page is loaded so that any reload would show; the final assertion proves the
        // pulls never reloaded the page.
        web.loadUrl("about:blank");
        for (int i = 0; i < 2; i++) {
            assertEquals(RefreshState.ReleaseToRefresh, pull(host));
            // Each pull answers on port 900 with code 1, and the refresh stays in Refreshing until
            // the script stops it.
            assertEquals(1, ECJsBridgeTest.waitAnswer(web, "900").getInt("code"));
            assertEquals(RefreshState.Refreshing, srl.getState());
            // The stop call ends the refresh; the loop runs twice to show that a later pull
            // answers again on the same port.
            assertEquals(1, ECJsBridgeTest.call(web, "ui", "pullToRefreshStop", "{}").getInt("code"));
            assertTrue("the refresh ends", WplHost.settleUntil(() -> srl.getState() == RefreshState.None, 10000));
        }
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Writes a zip into the launcher's temp folder; entry names are encoded in the given charset,
     * and each entry's content is its own name in UTF-8.
     */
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

    /** an applet address is read by its whole suffix: h5://weex-x is a Weex applet, and an id that holds "js" after its first letter stays whole */
    @Test
    public void appletAddressIsReadByItsWholeSuffix() {
        // The "weex-" prefix marks a Weex applet.
        assertEquals(ECHelper.ECMiniURLModelType.ECMiniURLModelTypeWeex, ECHelper.INSTANCE.parseMiniURLToModel("h5://weex-demo/index.html").getMode());
        // "cajsx" holds "js" after its first letter, yet it stays a normal applet with its whole
        // id.
        ECHelper.ECURLModel plain = ECHelper.INSTANCE.parseMiniURLToModel("h5://cajsx/index.html");
        assertEquals(ECHelper.ECMiniURLModelType.ECMiniURLModelTypeNormal, plain.getMode());
        assertEquals("cajsx", plain.getAppid());
    }

    /** the package rules: an entry that leaves the unzip folder is refused; names in GBK are read as GBK */
    @Test
    public void unzipKeepsEntriesInsideAndReadsGbkNames() throws Exception {
        // The second entry climbs two folders up, out of the unzip target.
        File slip = zip("slip.zip", StandardCharsets.UTF_8, "index.html", "../../escaped.html");
        try {
            // Unzipping must throw IllegalArgumentException with the unzip-failed message.
            ECUnZipper.INSTANCE.unzip(slip.getPath(), "slip", null);
            fail("an entry outside the folder was unzipped");
        } catch (IllegalArgumentException e) {
            assertEquals(app.getString(R.string.ec_error_unzip_failed), e.getMessage());
        }
        // The escaping entry must not have been written outside the target folder.
        assertFalse(new File(ECAppletConstants.Launcher.INSTANCE.getEC_CARDLIST_FOLDER(), "../escaped.html").exists());

        // The names are written in GBK and passed no charset; unzip returns the folder it filled.
        String folder = ECUnZipper.INSTANCE.unzip(zip("gbk.zip", Charset.forName("GBK"), "页面/首页.html").getPath(), "gbk", null);
        assertTrue(new File(folder, "页面/首页.html").isFile());
    }

    /** the downloaded zip must have the MD5 that the detail gives; none given fails too */
    @Test
    public void hashCheckComparesTheDownloadedZip() throws Exception {
        File file = zip("hashed.zip", StandardCharsets.UTF_8, "index.html");
        // BigInteger's hex form drops leading zeros; if the digest began with byte 0x0a, this
        // string would have only 31 characters.
        String md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))).toString(16);
        ECLauncher launcher = new ECLauncher(GlobalScope.INSTANCE, "hashed", null, null);
        // %32s pads on the left with spaces, which then become '0', giving the full 32-character
        // MD5 of hashed.zip.
        assertTrue(launcher.isHashCheckSuccess(String.format("%32s", md5).replace(' ', '0')));
        // A well-formed but wrong hash fails, and so does a missing one.
        assertFalse(launcher.isHashCheckSuccess("0123456789abcdef0123456789abcdef"));
        assertFalse(launcher.isHashCheckSuccess(null));
    }

    /**
     * Builds a recent-task entry for slot ECAlive<slot>; its base intent carries the appId and
     * createTime that slot dispatch reads.
     */
    private static ActivityManager.AppTask task(String slot, String appId, long createTime) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseIntent = new Intent().setClassName("com.iflytek.smartsq", "com.quaralia.ec.process.ECAlive" + slot)
                .putExtra("appId", appId).putExtra("createTime", createTime);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ((ShadowAppTask) Shadow.extract(task)).setTaskInfo(info);
        return task;
    }

    /** the alive slots: an applet that has a slot gets it back; a new one takes a free slot, else the oldest one's */
    @Test
    public void aliveSlotsAreReusedOldestFirst() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Slots A to D are taken, with create times A 50, B 10, C 30 and D 40; slot E is still
        // free.
        List<ActivityManager.AppTask> tasks = new ArrayList<>(Arrays.asList(task("A", "a1", 50), task("B", "a2", 10), task("C", "a3", 30), task("D", "a4", 40)));
        shadowOf(am).setAppTasks(tasks);
        // a3 already lives in C, so it gets C back, and the third value is true.
        Triple<String, Class<?>, Boolean> back = ECProcessManager.INSTANCE.dispatchAlivePath("a3");
        assertEquals(ECAliveC.class, back.getSecond());
        assertTrue(back.getThird());
        // A new applet takes E, the free slot.
        assertEquals(ECAliveE.class, ECProcessManager.INSTANCE.dispatchAlivePath("new1").getSecond());

        // E is now taken at 20, so all five slots are full.
        tasks.add(task("E", "a5", 20));
        shadowOf(am).setAppTasks(tasks);
        // With no slot free, the oldest one (B, created at 10) is reused: the third value is false
        // and B's old task is finished and removed.
        Triple<String, Class<?>, Boolean> reused = ECProcessManager.INSTANCE.dispatchAlivePath("new2");
        assertEquals(ECAliveB.class, reused.getSecond());
        assertFalse(reused.getThird());
        assertTrue(((ShadowAppTask) Shadow.extract(tasks.get(1))).isFinishedAndRemoved());
    }

    /** a sensitive API asks the user once per applet; the answer is kept (Room) and applied to later calls */
    @Test
    public void sensitiveApiAsksOnceAndKeepsTheAnswer() throws Exception {
        cache("gate");
        ECWebFragment page = open("gate");
        ECWebView web = page.getWvContainer();
        ECTestServer.waitFor("the start page", () -> shadowOf(web).getLastLoadedUrl() != null);

        // Port 61; cancelling the prompt refuses the call.
        ECJsBridgeTest.prompt(web, "EpointJSBridgeURL://runtime:61/getGeolocation?{}");
        ECTestServer.waitFor("the prompt", () -> ShadowDialog.getLatestDialog() instanceof ECPermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        JSONObject refused = ECJsBridgeTest.waitAnswer(web, "61");
        // A refusal answers with code 0.
        assertEquals(0, refused.getInt("code"));
        ShadowDialog.getLatestDialog().dismiss();
        // The stored refusal is applied to the repeat call without showing a prompt, so the answer
        // must match the first one exactly.
        JSONObject again = ECJsBridgeTest.call(web, "runtime", "getGeolocation", "{}");  // no second prompt
        assertEquals(refused.toString(), again.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A different API prompts on its own, so the stored answer is kept separately for each
        // API.
        ECJsBridgeTest.prompt(web, "EpointJSBridgeURL://runtime:62/startLocationUpdate?{}");
        ECTestServer.waitFor("the prompt", () -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allow).performClick();
        // An allow is stored under a key built from the module and method.
        ECTestServer.waitFor("the stored answer", () -> "1".equals(stored("gate", "ec_visit_runtime_startLocationUpdate")));
    }

    private static void store(String appId, String key, String value) throws InterruptedException {
        // Runs the suspending Room insert to completion on the calling thread; the lambda serves
        // as the suspend function body.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> com.quaralia.ec.core.db.ECDbRepository.Companion.from(appId).insert(key, value, null, continuation));
    }

    /** the value that the applet's store (Room) holds under key */
    static String stored(String appId, String key) {
        try {
            // Blocks on the suspending Room query and casts its result to a String.
            return (String) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> com.quaralia.ec.core.db.ECDbRepository.Companion.from(appId).query(key, null, continuation));
        } catch (InterruptedException e) {
            // InterruptedException is rethrown unchecked, so that this method can be called from
            // the waitFor lambdas.
            throw new AssertionError(e);
        }
    }
}
