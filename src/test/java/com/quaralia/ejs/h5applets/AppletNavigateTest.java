package com.quaralia.ejs.h5applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quaralia.ejs.EjsPageModulesTest;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashMap;
import java.util.Map;

/**
 * miniH5.navigateTo in the first program of a fresh process (this class's only test, so the first
 * of its JVM, as a device always starts): the applet's page opens the other page with its extraData
 * as the query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppletNavigateTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    /** what ends with the process: the applet pages and start times it kept, its open databases */
    @After
    public void tearDown() throws Exception {
        Epth5AppletsTest.endAppletProcess(app);
    }

    @Test
    public void aFreshProcessNavigatesToTheAppletsPageWithItsExtraData() throws Exception {
        EjsPageModulesTest.server(app);
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000); // room for the package
        Activity main = EjsPageModulesTest.mainScreen(app);
        Map<String, String> open = new HashMap<>();
        open.put("pageurl", "h5://notes");
        PluginRouter.getInstance().route(main, "ejs.provider.openNewPage", open, null);
        Epth5AppletsWebLoader notes = WplHost.next(app, 5000);
        EJSWebView page = notes.fragment.getEjsWebView();
        assertTrue(WplHost.settleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("index.html"), 20000));
        EjsPageModulesTest.prompt(page, "miniH5", 41, "navigateTo",
                "{\"appId\":\"notes\",\"path\":\"pages/list.html\",\"extraData\":{\"shelf\":\"B-12\",\"year\":1998}}");
        Activity list = WplHost.next(app, 5000);
        assertEquals("h5://notes/pages/list.html?shelf=B-12&year=1998", list.getIntent().getStringExtra("pageUrl"));
    }
}
