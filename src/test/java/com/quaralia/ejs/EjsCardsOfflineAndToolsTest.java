package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.download.StraightDownloadHelper;
import com.quaralia.ejs.download.StraightFileProgressBean;
import com.quaralia.ejs.epth5.common.InjectCssUtil;
import com.quaralia.ejs.epth5.view.Epth5OfflineEjsFragment;
import com.quaralia.ejs.h5applets.Epth5AppletsTest;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.delegators.WplOpenEJSDelegator;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import io.reactivex.subscribers.TestSubscriber;

/**
 * More jobs of the H5 container from the program's start (zhangsan signed in, the main screen):
 * the home tab's web card, an applet page as a tab (the offline EJS page), a fetch kept while the
 * page's server is away, the streaming download, an applet's continuous location and its nav
 * style from its package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class EjsCardsOfflineAndToolsTest {
    private AppApplication app;
    private String server;
    private Activity main;

    @Before
    public void signIn() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        server = EjsPageModulesTest.server(app);
        // the device: free space for an applet's package
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        main = EjsPageModulesTest.mainScreen(app);
    }

    @After
    public void tearDown() throws Exception {
        Epth5AppletsTest.endAppletProcess(app);
    }

    private static String page(EJSWebView webView) {
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    private EJSWebLoader openPage() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", server + "/ejs/notes.html");
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", params, null);
        return WplHost.next(app, 5000);
    }

    /** the home tab's news card is a web card: its page fragment loads the card's content address */
    @Test
    public void homeWebCardLoadsTheCardsPage() throws Exception {
        assertTrue(WplHost.settleUntil(() -> WplHost.find(main.getWindow().getDecorView(), WebCardView.class) != null, 15000));
        WebCardView card = WplHost.find(main.getWindow().getDecorView(), WebCardView.class);
        assertEquals("新闻", card.getTag(com.quaralia.app.R.id.card_view_big_card_title_txt));
        EJSFragment fragment = card.getEjsFragment();
        assertTrue(WplHost.settleUntil(() -> fragment.getEjsWebView() != null && page(fragment.getEjsWebView()).startsWith(server + "/pluginjson/appboot"), 15000));
        assertTrue(fragment.getView().getParent() == card.getContentContainer());
    }

    /** a title button added to the web card after its title: its text beside the title, a tap on it reaches its listener */
    @Test
    public void webCardTitleButtonShowsItsTextBesideTheTitleAndTakesTheTap() throws Exception {
        assertTrue(WplHost.settleUntil(() -> WplHost.find(main.getWindow().getDecorView(), WebCardView.class) != null, 15000));
        WebCardView card = WplHost.find(main.getWindow().getDecorView(), WebCardView.class);
        card.setTitle("新闻", 0);
        boolean[] tapped = {false};
        card.addTitleBtn("更多", v -> tapped[0] = true);
        assertEquals("新闻", card.getHeaderViewHolder().qbtnLeft2.getText().toString());
        assertEquals("更多", card.getHeaderViewHolder().qbtnRight2.getText().toString());
        card.getHeaderViewHolder().qbtnRight2.performClick();
        assertTrue(tapped[0]);
    }

    /**
     * an applet as a main tab, made by the program's EJS applet delegator (the program's delegator
     * service hands out the ec one, so no tab list reaches it), hosted on its own
     */
    private EJSFragment appletTab(String address) throws Exception {
        Fragment tab = new WplOpenEJSDelegator().getAppletFragment(address, "tab-notes");
        FrmFragmentActivity.go(main, tab.getClass(), tab.getArguments());
        FrmFragmentActivity host = WplHost.next(app, 5000);
        return (EJSFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** the offline EJS page of an applet tab: its package is downloaded and its index page shows */
    @Test
    public void appletTabShowsItsDownloadedIndexPage() throws Exception {
        EJSFragment tab = appletTab("h5://notes");
        assertTrue(WplHost.settleUntil(() -> page(tab.getEjsWebView()).endsWith("index.html"), 20000));
        assertTrue(new File(android.net.Uri.parse(page(tab.getEjsWebView())).getPath()).isFile());
    }

    /** an applet opened with one extra of the caller's: it opens and the extra goes with it */
    @Test
    public void appletOpensWithTheCallersSingleExtra() throws Exception {
        new WplOpenEJSDelegator().openApplet((LifecycleOwner) main, "h5://notes", Collections.singletonMap("templateParams", "{}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("{}", ((Map<?, ?>) opened.getSerializableExtra("extraParams")).get("templateParams"));
    }

    /** an applet opened with template params holding a number and a flag: its parameters resolve to them as written */
    @Test
    @SuppressWarnings("unchecked")
    public void appletsTemplateParamsResolveNumbersAndFlags() throws Exception {
        new WplOpenEJSDelegator().openApplet((LifecycleOwner) main, "h5://notes",
                Collections.singletonMap("templateParams", "{\"pagesize\":20,\"mine\":true}"));
        Field funs = StorageApi.class.getDeclaredField("FUNS_MAP");
        funs.setAccessible(true);
        StorageApi.Epth5PlatformParamTemplateFun fun = ((Map<String, StorageApi.Epth5PlatformParamTemplateFun>) funs.get(null)).get("notes");
        assertEquals("20", fun.onGetEpth5PriParam("{{pagesize}}"));
        assertEquals("true", fun.onGetEpth5PriParam("mine"));
    }

    /** an applet the server does not know: the tab shows the load error, no page */
    @Test
    public void appletTabOfAnUnknownAppletShowsTheLoadError() throws Exception {
        Epth5OfflineEjsFragment tab = (Epth5OfflineEjsFragment) appletTab("h5://nosuch");
        View error = tab.getView().getRootView().findViewById(R.id.tv_error_tip);
        assertTrue(WplHost.settleUntil(() -> error.isShown(), 20000));
        assertFalse(page(tab.getEjsWebView()).endsWith("index.html"));
    }

    /** whether the fetches kept for later hold the address */
    private static boolean kept(String url) {
        return LocalKVUtil.INSTANCE.getConfigValue("ejs_offline_fetchs").replace("\\/", "/").contains(url);
    }

    /**
     * stream.fetch in offline mode while the page's server is away: the request is kept (not
     * answered as failed) and sent again, with its headers, once the server is back
     */
    @Test
    public void offlineFetchIsSentAgainWhenTheServerIsBack() throws Exception {
        EJSWebView webView = openPage().fragment.getEjsWebView();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/rest/notes/add";
        // not in offline mode: the page is answered with the network's fault, nothing is kept
        EjsPageModulesTest.prompt(webView, "stream", 39, "fetch", new JSONObject().put("url", url).put("method", "GET").toString());
        assertTrue(EjsPageModulesTest.answer(webView, 39).getString("msg").contains("ConnectException"));
        assertFalse(kept(url));

        EjsPageModulesTest.prompt(webView, "stream", 40, "fetch", new JSONObject().put("url", url).put("method", "POST")
                .put("offlineMode", "true").put("offlineInterval", "1").put("body", "title=%E6%9D%A5%E8%AE%BF")
                .put("headers", new JSONObject().put("X-Note-Source", "visit-log")).toString());
        assertTrue(WplHost.settleUntil(() -> kept(url), 10000));
        assertFalse(page(webView).contains("\"responseId\":\"40\""));

        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer back = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        back.createContext("/rest/notes/add", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(exchange.getRequestHeaders().getFirst("X-Note-Source") + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        back.start();
        try {
            assertTrue(WplHost.settleUntil(() -> !kept(url), 20000));
            assertEquals("visit-log title=来访", received.get(0));
        } finally {
            back.stop(0);
        }
    }

    /** a page that its server sends gzip-compressed, its charset in its content type: InjectCssUtil.wGet gives its text */
    @Test
    public void wGetReadsACompressedPageInItsCharset() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("<p>来访</p>".getBytes("GBK"));
        }
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/visit.html", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=GBK");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        pages.start();
        try {
            assertEquals("<p>来访</p>", InjectCssUtil.wGet("http://127.0.0.1:" + pages.getAddress().getPort() + "/visit.html"));
        } finally {
            pages.stop(0);
        }
    }

    /** the program's nav theme (set up by its Application) dresses a page's nav bar and is kept as the chosen one */
    @Test
    public void pagesNavBarWearsTheProgramsTheme() throws Exception {
        EJSWebLoader loader = openPage();
        assertEquals("theme_default_black", LocalKVUtil.INSTANCE.getConfigValue("SET_ThemeId"));
        android.widget.TextView button = loader.fragment.getPageControl().getNbBar().getViewHolder().nbRightTvs[0];
        assertEquals(app.getColor(com.quaralia.app.R.color.black), button.getCurrentTextColor());
    }

    /** the streaming download writes the server's file whole; a missing file ends in an error and leaves nothing */
    @Test
    public void straightDownloadWritesTheFileAndFailsOnAMissingOne() throws Exception {
        String dir = app.getFilesDir() + "/attach/";
        TestSubscriber<StraightFileProgressBean> done = StraightDownloadHelper.INSTANCE
                .straightDownload(server + "/ejs/package/notes.zip", dir, "notes.zip").test();
        done.awaitTerminalEvent();
        done.assertComplete();
        StraightFileProgressBean last = done.values().get(done.valueCount() - 1);
        assertEquals(last.getTotal(), new File(dir, "notes.zip").length());
        assertEquals(dir + "notes.zip", last.getFileUri());

        TestSubscriber<StraightFileProgressBean> missing = StraightDownloadHelper.INSTANCE
                .straightDownload(server + "/ejs/package/nosuch.zip", dir, "nosuch.zip").test();
        missing.awaitTerminalEvent();
        missing.assertError(Throwable.class);
        assertFalse(new File(dir, "nosuch.zip").exists());
    }

    private Epth5AppletsWebLoader openNotesApplet() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", "h5://notes");
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", params, null);
        Epth5AppletsWebLoader applet = WplHost.next(app, 5000);
        EJSWebView webView = applet.fragment.getEjsWebView();
        assertTrue(WplHost.settleUntil(() -> page(webView).endsWith("index.html"), 20000));
        return applet;
    }

    /**
     * runtime.startLocationUpdate in an applet, then its onLocationChange event: the page gets the
     * device's position (Baidu's bd09 of the GPS fix) until it stops the updates
     */
    @Test
    public void appletGetsThePositionWhileLocationUpdatesAreOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        EJSWebView webView = openNotesApplet().fragment.getEjsWebView();

        EjsPageModulesTest.prompt(webView, "runtime", 43, "startLocationUpdate", "{}");
        assertEquals(1, EjsPageModulesTest.answer(webView, 43).getInt("code"));
        EjsPageModulesTest.prompt(webView, "event", 44, "registerEvent", "{\"key\":\"onLocationChange\",\"port\":\"45\"}");
        JSONObject position = EjsPageModulesTest.answer(webView, 45).getJSONObject("result");
        assertEquals(31.2304, position.getDouble("latitude"), 0.02);
        assertEquals(121.4737, position.getDouble("longitude"), 0.02);
        // the device moves: the page gets the new position; once stopped, no more
        fix.setLatitude(31.3304);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertTrue(WplHost.settleUntil(() -> page(webView).contains("\"latitude\":31.33"), 10000));
        EjsPageModulesTest.prompt(webView, "runtime", 46, "stopLocationUpdate", "{}");
        fix.setLatitude(31.4304);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WplHost.settle(3000);
        assertEquals(1, EjsPageModulesTest.answer(webView, 46).getInt("code"));
    }

    /** the applet's nav bar takes the colours of its package's window config; miniH5 changes them */
    @Test
    public void appletNavBarTakesItsPackagesStyle() throws Exception {
        Epth5AppletsWebLoader applet = openNotesApplet();
        EJSWebView webView = applet.fragment.getEjsWebView();
        View bar = applet.fragment.getPageControl().getNbBar().getViewHolder().nbRoot;
        assertEquals(0xFF2E7D32, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals("随手记", applet.fragment.getPageControl().getNbBar().getViewHolder().nbTitle.getText().toString());

        EjsPageModulesTest.prompt(webView, "miniH5", 42, "setNavigationBarColor", "{\"backgroundColor\":\"#C62828\",\"frontColor\":\"blue\"}");
        assertEquals(1, EjsPageModulesTest.answer(webView, 42).getInt("code"));
        assertEquals(0xFFC62828, ((ColorDrawable) bar.getBackground()).getColor());
    }
}
