package com.quaralia.ec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.ec.ui.widget.multistate.ECErrorLayout;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.ec.view.weex.ECWeexFragment;
import com.quaralia.ec.weex.ECWeexCardView;
import com.quaralia.ec.weex.ECWeexMessageModule;
import com.quaralia.workplatform.AppApplication;
import com.quaralia.workplatform.WplHost;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.CustomTypeModuleFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * A Weex card as the main screens embed it: ECWeexCardView launches the card through
 * ECWeexCardLauncher (card detail from the server stand-in, download, MD5 check, unzip, cache) and
 * renders its bundle on the engine (a stand-in: no JS runs); the bundle's script reaches the ec
 * APIs through the engine's "ejs" module, which answers with the global event onJSAPIResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ECWeexCardTest {
    private FragmentActivity activity;
    private ECWeexCardView card;

    /** what ends with the program's process */
    @After
    public void endProcess() throws Exception {
        WplHost.endProcess(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        ECTestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        card = new ECWeexCardView(activity, activity);
        activity.setContentView(card);
    }

    private WXSDKInstance instance() {
        return ReflectionHelpers.getField(card, "sdkInstance");
    }

    @Test
    public void cardIsDownloadedAndItsBundleRenderedAndBridged() throws Exception {
        card.launch("h5://weather.weex");
        ECTestServer.waitFor("the render", () -> instance() != null && instance().getBundleUrl() != null);
        String bundle = instance().getBundleUrl();
        assertTrue(bundle, bundle.endsWith("/weather.weex/2.0.0/index.js"));
        assertTrue(new File(bundle.replace("file://", "")).isFile());
        assertEquals("2.0.0", card.getAppletConfigLiveData().getValue().getVersion());

        // what the bundle's ejs.postMessage(...) does: the engine builds the instance's "ejs" module and calls it
        @SuppressWarnings("unchecked")
        ECWeexMessageModule ejs = ((CustomTypeModuleFactory<ECWeexMessageModule>) WXSDKEngine.getModule("ejs")).buildInstance();
        ejs.mWXSDKInstance = instance();
        ShadowLooper.idleMainLooper();
        ejs.postMessage("EpointJSBridgeURL://runtime:5/getEjsVersion?{}", null);
        ECTestServer.waitFor("the answer", () -> "onJSAPIResponse".equals(instance().lastGlobalEvent));
        Map<String, Object> answer = instance().lastGlobalEventParams;
        assertEquals("5", answer.get("responseId"));
        assertTrue(String.valueOf(answer), String.valueOf(answer.get("responseData")).contains("4.2.3"));
    }

    @Test
    public void cardTheServerDoesntKnowReportsTheError() throws Exception {
        card.launch("h5://nosuch.weex");
        ECTestServer.waitFor("the error", () -> card.getErrorLiveData().getValue() != null);
        assertEquals("小程序不存在", card.getErrorLiveData().getValue().getMessage());
    }

    /** h5://weather.weex routed the way the program opens it: the Weex page in the ec host, once its bundle is rendered */
    private ECWeexFragment openWeexPage() throws Exception {
        new ECRouterHelper(activity).pageUrl("h5://weather.weex").route();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ECWebActivity host = Robolectric.buildActivity(ECWebActivity.class, intent).setup().get();
        ECWeexFragment page = (ECWeexFragment) host.getSupportFragmentManager().findFragmentByTag("1");
        ECWeexCardView view = page.getBinding().wxCardView;
        ECTestServer.waitFor("the render", () -> {
            WXSDKInstance rendered = ReflectionHelpers.getField(view, "sdkInstance");
            return rendered != null && rendered.getBundleUrl() != null;
        });
        return page;
    }

    /** a Weex applet's address opens the Weex page, which launches the applet and renders its bundle */
    @Test
    public void weexAppletAddressOpensTheWeexPage() throws Exception {
        ECWeexFragment page = openWeexPage();
        String bundle = ((WXSDKInstance) ReflectionHelpers.getField(page.getBinding().wxCardView, "sdkInstance")).getBundleUrl();
        assertTrue(bundle, bundle.endsWith("/weather/2.0.0/index.js"));
        assertTrue(new File(bundle.replace("file://", "")).isFile());
    }

    /** the Weex page's script asks page.showError through its ejs module: the page shows its error view with the error of that type */
    @Test
    public void weexPageShowsTheErrorItsScriptAsksFor() throws Exception {
        ECWeexFragment page = openWeexPage();
        @SuppressWarnings("unchecked")
        ECWeexMessageModule ejs = ((CustomTypeModuleFactory<ECWeexMessageModule>) WXSDKEngine.getModule("ejs")).buildInstance();
        ejs.mWXSDKInstance = ReflectionHelpers.getField(page.getBinding().wxCardView, "sdkInstance");
        ShadowLooper.idleMainLooper(); // the engine's module is built before the script's call reaches it
        ejs.postMessage("EpointJSBridgeURL://page:6/showError?{\"type\":0}", null);
        ECErrorLayout error = (ECErrorLayout) page.multiStateErrorLayout;
        ECTestServer.waitFor("the error view", () -> error.isShown());
        assertEquals(page.getString(R.string.ec_web_error_network), error.tvDesc.getText().toString());
    }
}
