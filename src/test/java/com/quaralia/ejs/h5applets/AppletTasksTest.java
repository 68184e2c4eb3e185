package com.quaralia.ejs.h5applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;


import com.quaralia.ejs.EjsPageModulesTest;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.OfflineH5Fragment;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Mini-programs opened from the program's main screen (route ejs.provider.openNewPage with an
 * h5:// address): the applet's bridge module, its lists of allowed APIs, a second open, and the
 * legacy local:// offline page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppletTasksTest {
    private AppApplication app;
    private Activity main;

    @Before
    public void signIn() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        EjsPageModulesTest.server(app);
        // the device: free space for the applet's package
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        main = EjsPageModulesTest.mainScreen(app);
    }

    /** what ends with the process: the applet pages and start times it kept, its open databases */
    @After
    public void tearDown() throws Exception {
        Epth5AppletsTest.endAppletProcess(app);
    }

    private void open(String address) {
        Map<String, String> params = new HashMap<>();
        params.put("pageurl", address);
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", params, null);
    }

    /** opens the applet from the main screen and waits for its index page */
    private Epth5AppletsWebLoader openNotes() throws Exception {
        open("h5://notes");
        Epth5AppletsWebLoader applet = WplHost.next(app, 5000);
        EJSWebView webView = applet.fragment.getEjsWebView();
        assertTrue(WplHost.settleUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).endsWith("index.html"), 20000));
        return applet;
    }

    @Test
    public void miniH5SetsTheAppletsNavTitle() throws Exception {
        Epth5AppletsWebLoader applet = openNotes();
        EJSWebView webView = applet.fragment.getEjsWebView();
        EjsPageModulesTest.prompt(webView, "miniH5", 21, "setNavigationBarTitle", "{\"title\":\"今日随手记\"}");
        JSONObject answer = EjsPageModulesTest.answer(webView, 21);
        assertEquals(answer.toString(), 1, answer.getInt("code"));
        assertEquals("今日随手记", applet.fragment.getPageControl().getNbBar().getViewHolder().nbTitle.getText().toString());
    }

    /** in an applet no authorisation is asked, but event.config is no applet API, and an ISV's applet gets no system-level API */
    @Test
    public void anAppletIsRefusedWhatItsListsKeepFromIt() throws Exception {
        EJSWebView webView = openNotes().fragment.getEjsWebView();
        EjsPageModulesTest.prompt(webView, "event", 22, "config", "{\"appKey\":\"notes\"}");
        assertTrue(EjsPageModulesTest.answer(webView, 22).getString("msg").endsWith("当前不可用"));
        EjsPageModulesTest.prompt(webView, "runtime", 23, "getAppKey", "{}");
        assertTrue(EjsPageModulesTest.answer(webView, 23).getString("msg").endsWith("isv不可调用此api"));
        EjsPageModulesTest.prompt(webView, "storage", 24, "getPlatformPrivateParam", "{\"key\":[\"pagesize\"]}");
        assertEquals("20", EjsPageModulesTest.answer(webView, 24).getJSONObject("result").getString("pagesize"));
    }

    /** the program's Epth5LauncherProvider keeps no applet alive: a second open closes the page and starts it anew */
    @Test
    public void aSecondOpenClosesTheAppletAndStartsItAnew() throws Exception {
        Epth5AppletsWebLoader applet = openNotes();
        open("h5://notes");
        assertTrue(applet.isFinishing());
        Epth5AppletsWebLoader again = WplHost.next(app, 5000);
        assertNotSame(applet, again);
        assertEquals("h5://notes", ((EJSBean) again.getIntent().getSerializableExtra("bean")).pageUrl);
    }

    /** a local:// page: its index file with the plugin.json of its folder, loaded from the disk */
    @Test
    public void localOfflinePageLoadsItsIndexFile() throws Exception {
        File folder = new File(app.getFilesDir(), "offline/notes");
        assertTrue(new File(folder, "pages").mkdirs());
        Files.write(new File(folder, "plugin.json").toPath(), "{\"appId\":\"notes\",\"indexURL\":\"pages/index.html\"}".getBytes(StandardCharsets.UTF_8));
        File index = new File(folder, "pages/index.html");
        Files.write(index.toPath(), "<p>notes</p>".getBytes(StandardCharsets.UTF_8));

        Epth5Bean epth5 = new Epth5Bean();
        epth5.epth5UriBean = new Epth5UriBean();
        epth5.epth5UriBean.setIndexPage("local://" + index.getPath());
        Bundle args = EJSFragment.newInstance(new EJSBean("local://" + index.getPath())).getArguments();
        args.putSerializable("epth5bean", epth5);
        FrmFragmentActivity.go(main, OfflineH5Fragment.class, args);
        FrmFragmentActivity host = WplHost.next(app, 5000);
        EJSFragment page = (EJSFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Uri.fromFile(index).toString(), shadowOf(page.getEjsWebView()).getLastLoadedUrl());
    }
}
