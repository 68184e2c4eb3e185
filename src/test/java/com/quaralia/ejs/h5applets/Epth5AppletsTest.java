/*
 * These tests run the applet runtime under Robolectric against the server that
 * EjsPageModulesTest.server sets up, each one starting from the main screen that setUp brings up.
 * Applets are opened with openApplet, which starts one through Epth5Launcher, takes the recorded
 * intent and builds the loader activity through an ActivityController kept in the applet field, so
 * a test can later recreate or destroy that same screen. Waiting is done by await, which runs the
 * main looper until a condition holds; awaitPage watches the WebView's last loaded URL, and find
 * searches a view tree for a text. tearDown calls endAppletProcess, which other test classes also
 * call, so that static registries left by one test do not reach the next.
 */
package com.quaralia.ejs.h5applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.common.Epth5FileManager;
import com.quaralia.ejs.epth5.db.Epth5PriDbUtil;
import com.quaralia.ejs.epth5.updater.UpdateChecker;
import com.quaralia.ejs.epth5.view.Epth5CardDebugActivity;
import com.quaralia.ejs.h5applets.common.AppletsFloatWindowManger;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.Epth5Launcher;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ejs.h5applets.view.Epth5AppletsFragment;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.view.ShortcutTargetActivity;
import com.quaralia.ejs.h5applets.widget.Epth5IntroduceDialog;
import com.quaralia.ejs.h5applets.widget.Epth5PermissionDialog;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ejs.EjsPageModulesTest;
import com.quaralia.ejs.h5applets.common.Epth5AppletAliveTimeManager;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The mini-program (applet) runtime against the server stand-in: the applet's package is
 * downloaded, checked and unpacked before its index page shows; an older package shows at once
 * while the newer one unpacks; its menu, about page, shortcut and floating window; the card debug
 * screen; the embeddable page fragment with its app intro. Each starts from the program's main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class Epth5AppletsTest {
    private Application app;

    /** the program's start: zhangsan signs in and the main screen shows */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The casts to AppApplication hold because @Config names AppApplication as the application
        // class.
        EjsPageModulesTest.server((AppApplication) app);
        // the device: free space for the download
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        EjsPageModulesTest.mainScreen((AppApplication) app);
    }

    /** the process of the next test starts empty: no applet pages alive, no databases open */
    @After
    public void tearDown() throws Exception {
        endAppletProcess(app);
    }

    /** What ends with the process: the applet pages and start times it kept, its open databases. */
    public static void endAppletProcess(Application app) throws Exception {
        // These fields are reached through the class name, so they are static and outlive any one
        // Application; clearing every one of them keeps applet pages, task entries, start records
        // and database helpers from one test out of the next.
        Epth5AppletsPageManager.activities.clear();
        Epth5AppletsPageManager.taskArray.clear();
        Epth5AppletsPageManager.epth5ListMap.clear();
        Epth5AppletAliveTimeManager.getAppletStartRecords().clear();
        Epth5PriDbUtil.utilMap.clear();
        // The host's process end comes last, after the static registries above are already empty.
        WplHost.endProcess(app);
    }

    /**
     * The deadline is 20 s from the call, and the condition is checked before each pass, so a
     * condition that already holds returns without idling. Each pass runs the tasks posted to the
     * main looper and then sleeps 20 ms so background work such as a download can advance. The
     * final check repeats the condition, so a timeout fails with the given text as its message.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Only openApplet sets this, so it always holds the most recently opened applet; tests use it
     * to recreate, pause, stop or destroy that exact activity.
     */
    private ActivityController<Epth5AppletsWebLoader> applet;

    private Epth5AppletsWebLoader openApplet(String uri) {
        // Under Robolectric the start is only recorded, not performed, so the next started intent
        // is taken from the application's shadow and the activity is then built and taken through
        // setup by hand.
        Epth5Launcher.openAppletsByUri(app, uri);
        Intent intent = shadowOf(app).getNextStartedActivity();
        applet = Robolectric.buildActivity(Epth5AppletsWebLoader.class, intent).setup();
        return applet.get();
    }

    /**
     * The last loaded URL is null until the WebView loads something; returning an empty string
     * lets await conditions call endsWith or startsWith while polling without a
     * NullPointerException.
     */
    private static String page(EJSWebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /**
     * Returns the whole URL once its end matches, so callers can parse it further, as the download
     * test does to reach the local file.
     */
    private static String awaitPage(Epth5AppletsWebLoader loader, String name) throws InterruptedException {
        EJSWebView webView = loader.fragment.getEjsWebView();
        await("page " + name, () -> page(webView).endsWith(name));
        return page(webView);
    }

    /**
     * Depth-first, with the root checked before its children, returning the first TextView whose
     * characters equal the text exactly, or null when none match; contentEquals compares
     * characters, so styled text still matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** taps the action of the applet's "more" menu whose title is the given text */
    private void tapMenuAction(Epth5AppletsWebLoader loader, int title) throws InterruptedException {
        // The menu is opened first and the looper idled so that its dialog exists; the wait then
        // covers items that appear later, and the click goes to the parent of the matching text
        // view rather than to the text view itself.
        Epth5AppletsFragment fragment = (Epth5AppletsFragment) loader.fragment;
        fragment.getEpth5NavRightView().getMoreIv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialogRoot = fragment.aboutDialog.getDialog().getWindow().getDecorView();
        await("menu action " + app.getString(title), () -> find(dialogRoot, app.getString(title)) != null);
        ((View) find(dialogRoot, app.getString(title)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appletDownloadsItsPackageThenShowsItsIndexPage() throws Exception {
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        // The page is loaded from a file URL, so its path names a local file; that file existing
        // shows the package was unpacked to disk before the page loaded.
        File index = new File(Uri.parse(awaitPage(loader, "index.html")).getPath());
        assertTrue(index.getPath(), index.isFile());
        assertEquals("1.0.2", new Epth5FileManager("notes", false).getEpth5Config().getVersion());
        assertEquals("20", Epth5PriDbUtil.getEpth5PriDbUtil("notes", false).getPlatformPrivateParam("pagesize"));
    }

    /** an index page with a query of its own and no .html (built by the older rule) takes the extra data after an & */
    @Test
    public void extraDataJoinsTheIndexPagesOwnQuery() {
        // Nothing is downloaded here: only the directory path that the file manager computes is
        // used.
        Epth5FileManager files = new Epth5FileManager("notes", false);
        Epth5Bean bean = new Epth5Bean();
        bean.epth5UriBean = Epth5UriBean.parse("h5://notes/index?tab=1");
        bean.extraData = "id=n-1";
        // Worked case: the index "index?tab=1" already has a query, so the extra data "id=n-1" is
        // joined with "&", giving the package directory plus "/index?tab=1&id=n-1".
        assertEquals(files.getEpth5Dir().getAbsolutePath() + "/index?tab=1&id=n-1", files.appendEpth5Path(bean, false));
    }

    /** an index page at the package's root and a path that names another page: that page, beside the index page */
    @Test
    public void aPathToAnotherPageOpensItBesideARootIndexPage() throws Exception {
        Epth5FileManager files = new Epth5FileManager("notes", false);
        File other = new File(files.getEpth5GuidDir(), "other.html");
        // mkdirs returns false when the directory already exists, so this assertion also relies on
        // the test starting with no installed package.
        assertTrue(other.getParentFile().mkdirs());
        Files.write(other.toPath(), "<p>other</p>".getBytes(StandardCharsets.UTF_8));
        Epth5Bean bean = new Epth5Bean();
        bean.epth5UriBean = Epth5UriBean.parse("h5://notes/index.html");
        bean.path = "other.html";
        // File objects are compared rather than strings, so the result must name exactly the file
        // written above, beside the root index page.
        assertEquals(other, new File(files.appendEpth5Path(bean, false)));
    }

    @Test
    public void anOlderPackageShowsAtOnceWhileTheServersNewerOneUnpacks() throws Exception {
        Epth5FileManager files = new Epth5FileManager("notes", false);
        // The installed package declares 1.0.1, older than the 1.0.2 the next lines expect from
        // the server, and points its index at old.html.
        File installed = files.getEpth5GuidDir();
        assertTrue(installed.mkdirs());
        Files.write(new File(installed, "plugin.json").toPath(),
                "{\"appId\":\"notes\",\"version\":\"1.0.1\",\"indexURL\":\"h5://notes/old.html\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(installed, "old.html").toPath(), "<p>old</p>".getBytes(StandardCharsets.UTF_8));

        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        // The older page shows first, before the newer package has finished unpacking.
        awaitPage(loader, "old.html");
        // The newer package goes to the decompress directory, not over the installed one, so the
        // older page keeps running meanwhile.
        File unpacked = new File(files.getDeCompressEpth5Dir(), "plugin.json");
        await("the newer package unpacked", unpacked::isFile);
        assertTrue(new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8).contains("\"1.0.2\""));
        // the server's check sees the unpacked package is the server's version: it is loaded, not downloaded again
        Epth5DetailBean serverDetail = new Gson().fromJson("{\"appid\":\"notes\",\"version\":\"1.0.2\"}", Epth5DetailBean.class);
        // With the server's detail carrying the same version as the unpacked package, the check
        // reports that the unpacked copy can be loaded.
        assertEquals(UpdateChecker.DECOMPRESSED_RES_OK_CAN_LOAD, new UpdateChecker("notes", false, files).compareServerEpth5Data(serverDetail));
        // the next start takes the unpacked package
        assertTrue(files.renameDeCompressedDir());
        // A new file manager is made so the configuration is read from the directory that now
        // holds the renamed package.
        assertEquals("1.0.2", new Epth5FileManager("notes", false).getEpth5Config().getVersion());
    }

    /** the permission dialog shown over an applet keeps the applet's name when the screen is re-created; the menu comes back too */
    @Test
    public void permissionDialogKeepsTheAppletsNameWhenTheScreenIsRecreated() throws Exception {
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        awaitPage(loader, "index.html");
        ((Epth5AppletsFragment) loader.fragment).getEpth5NavRightView().getMoreIv().performClick();
        Epth5Bean bean = new Epth5Bean();
        bean.epth5UriBean = Epth5UriBean.parse("h5://notes");
        bean.epth5Detail = new Gson().fromJson("{\"appid\":\"notes\",\"name\":\"随手记\"}", Epth5DetailBean.class);
        Epth5PermissionDialog.newInstance(bean).show(loader.getSupportFragmentManager(), "permission");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity instance, so the dialogs are looked up through
        // applet.get() afterwards and are found by their tags in the new instance's fragment
        // manager.
        applet.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Epth5PermissionDialog dialog = (Epth5PermissionDialog) applet.get().getSupportFragmentManager().findFragmentByTag("permission");
        assertEquals("随手记", dialog.getTvTitle().getText().toString());
        assertNotNull(applet.get().getSupportFragmentManager().findFragmentByTag("epth_about_dialog"));
    }

    /** a package that asks for a newer engine than the program's (10.0.0 against 4.2.2) is refused */
    @Test
    public void aPackageForANewerEngineIsRefused() throws Exception {
        File installed = new Epth5FileManager("notes", false).getEpth5GuidDir();
        assertTrue(installed.mkdirs());
        // The installed package has the same version and index as in the test above; only the
        // minimum engine version is set, at 10.0.0.
        Files.write(new File(installed, "plugin.json").toPath(),
                "{\"appId\":\"notes\",\"version\":\"1.0.2\",\"indexURL\":\"h5://notes/old.html\",\"minEJSVersion\":\"10.0.0\"}".getBytes(StandardCharsets.UTF_8));
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        View root = loader.getWindow().getDecorView();
        // The wait ends once the incompatibility notice text is anywhere in the window's view
        // tree.
        await("the engine notice", () -> find(root, app.getString(R.string.epth5_ejs_version_incompatible)) != null);
    }

    @Test
    public void menuTitleOpensTheAboutPageWithTheServersDetail() throws Exception {
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        awaitPage(loader, "index.html");
        Epth5AppletsFragment fragment = (Epth5AppletsFragment) loader.fragment;
        fragment.getEpth5NavRightView().getMoreIv().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the title view inside the menu dialog; the resulting start is recorded
        // on the loader, so it is read from the loader's shadow below.
        fragment.aboutDialog.getDialog().findViewById(R.id.v_title).performClick();

        Intent about = shadowOf(loader).getNextStartedActivity();
        assertEquals(Epth5AppletsAboutActivity.class.getName(), about.getComponent().getClassName());
        Epth5AppletsAboutActivity page = Robolectric.buildActivity(Epth5AppletsAboutActivity.class, about).setup().get();
        assertEquals("随手记", ((TextView) page.findViewById(R.id.tv_epth5_title)).getText().toString());
        assertEquals("1.0.2", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("quicknotes", ((TextView) page.findViewById(R.id.tv_alias)).getText().toString());
        assertEquals("示例信息技术有限公司", ((TextView) page.findViewById(R.id.tv_isv)).getText().toString());
    }

    @Test
    public void floatActionKeepsTheAppletInTheFloatingWindow() throws Exception {
        // Overlay drawing is allowed first so that the float action and the floating window can go
        // ahead.
        ShadowSettings.setCanDrawOverlays(true);
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        awaitPage(loader, "index.html");
        tapMenuAction(loader, R.string.epth5_float);
        assertTrue(Epth5PriDbUtil.getEpth5PriDbUtil("notes", false).isAppletFloat());

        // the applet goes to the background: the window lists it, and a tap on it opens it again
        AppletsFloatWindowManger.onAppletsHide("notes");
        AppletsFloatWindowManger.show();
        assertTrue(AppletsFloatWindowManger.isWindowShowing());
        // The window is hidden at the end so it does not stay shown.
        AppletsFloatWindowManger.hide();
    }

    @Test
    public void shortcutActionPinsAShortcutThatOpensTheApplet() throws Exception {
        Epth5AppletsWebLoader loader = openApplet("h5://notes");
        awaitPage(loader, "index.html");
        Epth5AppletsFragment fragment = (Epth5AppletsFragment) loader.fragment;
        // The icon bitmap arrives later than the page, so the test waits for it before tapping the
        // shortcut action.
        await("the applet's icon", () -> fragment.getIconBitmap() != null);
        tapMenuAction(loader, R.string.epth5_add_shortcut);

        // The process starts without pinned shortcuts, so the first pinned one is the one just
        // added.
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("epth5-notes", pinned.getId());
        assertEquals("随手记", pinned.getShortLabel().toString());

        // the applet closed, the app running: the shortcut opens the applet anew
        applet.pause().stop().destroy();
        // This flag picks the shortcut's path: with it true, the target starts the applet loader
        // directly; with it false, below, it starts the launcher and stores the applet id.
        EpointServiceLoader.get(ICommonInfoProvider.class).setMainActivityAlive(true);
        Robolectric.buildActivity(ShortcutTargetActivity.class, pinned.getIntent()).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Epth5AppletsWebLoader.class.getName(), opened.getComponent().getClassName());
        assertEquals("h5://notes", ((EJSBean) opened.getSerializableExtra("bean")).pageUrl);

        // the app not running: the shortcut starts the launcher that the manifest's meta-data names, keeping the applet to open
        EpointServiceLoader.get(ICommonInfoProvider.class).setMainActivityAlive(false);
        Robolectric.buildActivity(ShortcutTargetActivity.class, pinned.getIntent()).setup();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(new android.content.ComponentName("com.iflytek.smartsq", "com.quaralia.workplatform.features.init.WplInitActivity"), launcher.getComponent());
        // The stored intention holds the applet id, so the applet can be opened once the launcher
        // has started the program.
        assertEquals("notes", com.quaralia.core.util.LocalKVUtil.INSTANCE.getConfigValue("epth5_intention"));
    }

    @Test
    public void cardDebugScreenShowsTheCardAndReloadsItOnPull() throws Exception {
        // An address ending in .carddebug opens the card debug screen instead of the applet
        // loader.
        Epth5Launcher.openAppletsByUri(app, "h5://todaycard.carddebug");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Epth5CardDebugActivity.class.getName(), intent.getComponent().getClassName());
        Epth5CardDebugActivity screen = Robolectric.buildActivity(Epth5CardDebugActivity.class, intent).setup().get();
        EJSFragment card = (EJSFragment) screen.getSupportFragmentManager().getFragments().get(0);
        await("the card page", () -> page(card.getEjsWebView()).endsWith("index.html"));

        ((TextView) screen.findViewById(R.id.et_height)).setText("200");
        screen.findViewById(R.id.btn_update).performClick();
        // Only the height was entered, so the width in the tip stays 0 and the tip reads with 0
        // and 200.
        assertEquals(screen.getString(R.string.card_debug_params_tip, 0, 200), ((TextView) screen.findViewById(R.id.tv_card_params)).getText().toString());

        // a pull on the refresh layout: the page registered no OnPullRefresh, so the card is built anew
        CustomRefreshLayout refresh = screen.findViewById(R.id.customRefreshLayout);
        assertTrue(refresh.autoRefresh());
        // idleFor moves the looper's clock forward without real sleeping: 100 steps of 20 ms give
        // the refresh 2 s of looper time to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // After the pull the fragment manager holds two fragments, the card having been built
        // anew.
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
        // The state back at None shows the refresh finished rather than staying open.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void embeddedPageFragmentKeepsTheAppKeyOfItsAddressAndShowsTheAppIntro() throws Exception {
        // The app key sits in the showh5detailfromappkey query parameter, followed by another
        // parameter.
        EJSBean bean = new EJSBean("http://127.0.0.1/list.html?showh5detailfromappkey=notes&x=1");
        // A plain activity serves as the caller so that the start of the fragment host is recorded
        // on its shadow and can be built from there.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FrmFragmentActivity.go(caller, EJSFragment.class, EJSFragment.newInstance(bean).getArguments());
        FrmFragmentActivity host = Robolectric.buildActivity(FrmFragmentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EJSFragment fragment = (EJSFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Only the start of the URL is checked, so whether the query is kept or changed does not
        // matter here.
        assertTrue(page(fragment.getEjsWebView()).startsWith("http://127.0.0.1/list.html"));

        fragment.showDialog();
        // The intro is a child fragment of the page fragment; the wait ends only once it has a
        // view, so its text views can be read.
        await("the app intro", () -> {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof Epth5IntroduceDialog && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        Epth5IntroduceDialog intro = (Epth5IntroduceDialog) fragment.getChildFragmentManager().findFragmentByTag("epth_introduce_dialog");
        assertNotNull(intro);
        assertEquals("随手记", ((TextView) intro.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("由示例信息技术有限公司提供", ((TextView) intro.getView().findViewById(R.id.tv_organization)).getText().toString());
    }

    /** an address whose app key is left empty loads all the same */
    @Test
    public void embeddedPageWithAnEmptyAppKeyLoads() throws Exception {
        // Here the app key parameter comes last and has an empty value.
        EJSBean bean = new EJSBean("http://127.0.0.1/list.html?x=1&showh5detailfromappkey=");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FrmFragmentActivity.go(caller, EJSFragment.class, EJSFragment.newInstance(bean).getArguments());
        FrmFragmentActivity host = Robolectric.buildActivity(FrmFragmentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EJSFragment fragment = (EJSFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page(fragment.getEjsWebView()).startsWith("http://127.0.0.1/list.html"));
    }
}
